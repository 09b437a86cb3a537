/*
 * Stand-in for RxPermissions2's Permission (com.github.tbruyelle:rxpermissions 0.10.x): the
 * answer for one requested permission. The app's utils.PermissionUtil does the asking.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the user denied it but may still be asked again (no "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
