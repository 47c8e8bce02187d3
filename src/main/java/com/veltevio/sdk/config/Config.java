package com.veltevio.sdk.config;

public class Config {
    /**
     * The game's credentials on the channel server, from the manifest meta-data.
     */
    public static String CP_APP_ID;
    public static String CP_APP_KEY;

    /**
     * IS_SKIP_GP_SERVER from the manifest: the bridge skips the channel server.
     */
    public static boolean IS_SKIP_GUOPAN;

    /**
     * The channel server. GPServerRequest posts each command to this address followed by its cmd.
     */
    public static String GP_SERVER_URL = "https://gp.sdk-host.example/gpsdk/";
}
