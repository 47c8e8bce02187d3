package com.veltevio.sdk.access;

public interface IGPDestroyAccountObsv {
}
