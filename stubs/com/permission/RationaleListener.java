// Stand-in for the runtime-permission helper (AndPermission): asked to explain a request that the
// user has already refused once.
package com.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
