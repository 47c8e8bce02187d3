package com.veltevio.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
