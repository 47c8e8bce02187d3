package com.veltevio.sdk.access;

public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(GPQueryCertResult result, GPQueryCertInfo info);
}
