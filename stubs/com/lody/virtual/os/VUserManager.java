// Stand-in for VirtualApp's VUserManager: only the first virtual user (handle 0) exists here.
package com.lody.virtual.os;

public class VUserManager {
    private static final VUserManager sInstance = new VUserManager();

    public static VUserManager get() {
        return sInstance;
    }

    public int getUserHandle() {
        return 0;
    }
}
