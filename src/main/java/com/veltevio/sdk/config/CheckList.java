package com.veltevio.sdk.config;

public class CheckList {
    /**
     * Logs the channel server's replies when true.
     */
    public static boolean isLogOpen = false;
}
