/*
 * Serializable request passed to PermissionActivity as an intent extra. It holds permission names
 * as map keys, user-facing labels as values, and optional explanation text. Setters return this
 * for chaining, and the map must itself be serializable.
 */
package com.veltevio.sdk.permission;

import java.io.Serializable;
import java.util.Map;

public class PermissionRequestData implements Serializable {
    private String mExplainDialogStr;
    private Map<String, String> mRequestPermission;

    public String getExplainDialogStr() {
        return mExplainDialogStr;
    }

    public Map<String, String> getRequestPermission() {
        return mRequestPermission;
    }

    public PermissionRequestData setExplainDialogStr(String explainDialogStr) {
        mExplainDialogStr = explainDialogStr;
        return this;
    }

    public PermissionRequestData setRequestPermission(Map<String, String> requestPermission) {
        this.mRequestPermission = requestPermission;
        return this;
    }
}
