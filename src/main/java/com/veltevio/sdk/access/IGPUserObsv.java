package com.veltevio.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
