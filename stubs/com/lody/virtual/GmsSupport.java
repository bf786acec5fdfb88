// Stand-in for VirtualApp's GmsSupport: tells Google apps and services apart from other packages.
package com.lody.virtual;

public class GmsSupport {

    public static boolean isGoogleAppOrService(String packageName) {
        return packageName != null
                && (packageName.startsWith("com.google.android.") || "com.android.vending".equals(packageName));
    }
}
