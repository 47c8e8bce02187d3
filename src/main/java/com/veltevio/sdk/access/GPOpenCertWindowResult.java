package com.veltevio.sdk.access;

public class GPOpenCertWindowResult {
    public int mErrCode;
}
