package com.veltevio.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
