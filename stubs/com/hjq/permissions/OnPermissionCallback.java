// Small replacement of the XXPermissions library (com.hjq.permissions, not served): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them was denied for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
