package com.veltevio.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
