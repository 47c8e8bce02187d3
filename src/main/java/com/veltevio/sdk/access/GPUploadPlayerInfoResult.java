package com.veltevio.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
