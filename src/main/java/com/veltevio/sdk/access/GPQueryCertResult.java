package com.veltevio.sdk.access;

public class GPQueryCertResult {
    public int mErrCode;
}
