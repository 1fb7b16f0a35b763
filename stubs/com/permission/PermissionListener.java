// Stand-in for the runtime-permission helper (AndPermission): the answer to a request.
package com.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
