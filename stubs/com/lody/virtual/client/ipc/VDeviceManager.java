// Stand-in for VirtualApp's VDeviceManager: no per-user device profile is ever faked here.
package com.lody.virtual.client.ipc;

public class VDeviceManager {
    private static final VDeviceManager sInstance = new VDeviceManager();

    public static VDeviceManager get() {
        return sInstance;
    }

    public boolean isEnable(int userId) {
        return false;
    }
}
