package com.veltevio.sdk.https.base;

public interface IHttpRequestListener {
    /**
     * The reply body, or null when the request failed.
     */
    void onComplete(byte[] result);
}
