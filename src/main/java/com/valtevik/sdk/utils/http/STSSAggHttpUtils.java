package com.valtevik.sdk.utils.http;

import com.valtevik.sdk.utils.STSSAggLog;
import com.veltevio.sdk.util.FileUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class STSSAggHttpUtils {
    private static final String TAG = "STSSAggHttpUtils";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Posts the params as a UTF-8 form (a null value is sent empty). The answer's body, or "" when
     * the post fails or the server answers other than 200.
     */
    public static String httpPost(String url, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                STSSAggLog.eLog(TAG, url + " answered " + connection.getResponseCode());
                return "";
            }
            return FileUtils.readFile(connection.getInputStream(), "UTF-8");
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, "post to " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A signed call to the aggregate server: the common params, the given ones and the sign over
     * all of them. The answer is {"code":1,"msg":...,"data":...} when accepted; a failed post or
     * an unreadable answer comes back as code 0.
     */
    public static JSONObject request(String url, Map<String, String> extra) {
        HashMap<String, String> params = HttpParamsUtils.getCommonParams();
        params.putAll(extra);
        params.put("sign", HttpParamsUtils.getRequestSign(params));
        String answer = httpPost(url, params);
        try {
            return new JSONObject(answer);
        } catch (Exception e) {
            JSONObject failed = new JSONObject();
            try {
                failed.put("code", 0).put("msg", "网络异常，请稍后再试");
            } catch (Exception ignored) {
            }
            return failed;
        }
    }
}
