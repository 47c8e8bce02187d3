package com.veltevio.sdk.access;

public interface GPUploadCertCallback {
    void onResult(boolean success);
}
