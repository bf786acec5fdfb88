// Stand-in for VirtualApp's VLocation: a faked position for a virtual app (never set here).
package com.lody.virtual.remote.vloc;

public class VLocation {
}
