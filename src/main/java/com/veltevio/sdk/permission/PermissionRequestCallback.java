package com.veltevio.sdk.permission;

/**
 * The outcome of a permission request: what is granted and what is refused.
 */
public interface PermissionRequestCallback {
    void onResult(String[] granted, String[] refused);
}
