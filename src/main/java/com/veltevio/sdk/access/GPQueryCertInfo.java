package com.veltevio.sdk.access;

public class GPQueryCertInfo {
    public int mAge;
    public boolean mHasCertified;
}
