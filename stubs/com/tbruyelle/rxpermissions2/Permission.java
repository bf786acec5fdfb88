// Stand-in for RxPermissions' Permission: the result of one requested permission.
package com.tbruyelle.rxpermissions2;

/**
 * No shouldShowRequestPermissionRationale here, unlike RxPermissions.
 */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
