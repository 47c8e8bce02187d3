package com.veltevio.sdk.access;

/**
 * Hands over the API once GPApiFactory has it ready.
 */
public interface Callback {
    void onCallBack(IGPApi api);
}
