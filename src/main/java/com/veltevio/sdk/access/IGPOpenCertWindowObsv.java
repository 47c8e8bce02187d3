package com.veltevio.sdk.access;

public interface IGPOpenCertWindowObsv {
    void onOpenCertWindowFinish(GPOpenCertWindowResult result);
}
