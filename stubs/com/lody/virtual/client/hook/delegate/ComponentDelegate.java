// Stand-in for VirtualApp's ComponentDelegate: the host's hook into virtual apps' components.
// No virtual app runs here, so the engine never calls into it.
package com.lody.virtual.client.hook.delegate;

public interface ComponentDelegate {
}
