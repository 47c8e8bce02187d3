package com.veltevio.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
