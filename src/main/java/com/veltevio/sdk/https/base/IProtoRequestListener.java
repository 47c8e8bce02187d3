package com.veltevio.sdk.https.base;

/**
 * Result of a channel server request. onSuccess gets the reply as a String.
 */
public interface IProtoRequestListener {
    void onFailure(int errCode, Object errString);

    void onNetException();

    void onSuccess(int statusCode, Object result);
}
