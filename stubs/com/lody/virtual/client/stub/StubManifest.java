// Stand-in for VirtualApp's StubManifest: knows which packages are the host itself.
package com.lody.virtual.client.stub;

import com.lody.virtual.client.core.SettingConfig;
import com.lody.virtual.client.core.VirtualCore;

public class StubManifest {

    /** The host app and its 64-bit engine package (from the SettingConfig given at startup). */
    public static boolean isHostPackageName(String packageName) {
        SettingConfig config = VirtualCore.get().getConfig();
        if (config == null) {
            return VirtualCore.get().getContext().getPackageName().equals(packageName);
        }
        return config.getHostPackageName().equals(packageName)
                || config.get64bitEnginePackageName().equals(packageName);
    }
}
