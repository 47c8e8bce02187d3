package com.veltevio.sdk.util;

import com.veltevio.sdk.config.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The channel server's clock in milliseconds: initNetTime reads the Date of one server reply on a
 * background thread and keeps its distance from the device clock. Until then, or when the server
 * can't be reached, getTime is the device time.
 */
public class NetTimeUtils {
    private static final String TAG = "NetTimeUtils";
    private static volatile long sOffset = 0;

    public static void initNetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(Config.GP_SERVER_URL).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    long serverTime = connection.getDate();
                    if (serverTime > 0) {
                        sOffset = serverTime - System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    LogTool.i(TAG, "net time not read: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public static long getTime() {
        return System.currentTimeMillis() + sOffset;
    }
}
