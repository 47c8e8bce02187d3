package com.veltevio.sdk.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Obscures a log line: each byte is mixed with a fixed key and written as hex, so the line
 * can't be read at a glance.
 */
public class XorUtil {
    private static final byte[] KEY = {0x5a, 0x3c, 0x71, 0x0e};

    public static String xor(InputStream in) {
        StringBuilder out = new StringBuilder();
        try {
            int b;
            for (int i = 0; (b = in.read()) != -1; i++) {
                out.append(String.format("%02x", (b ^ KEY[i % KEY.length]) & 0xff));
            }
        } catch (IOException e) {
            return "";
        }
        return out.toString();
    }
}
