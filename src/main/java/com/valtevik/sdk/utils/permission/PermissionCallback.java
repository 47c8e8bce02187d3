package com.valtevik.sdk.utils.permission;

import java.util.List;

public interface PermissionCallback {
    /**
     * permanentlyDenied: the denied ones the system won't ask for again.
     */
    void onComplete(List<String> granted, List<String> denied, List<String> permanentlyDenied);
}
