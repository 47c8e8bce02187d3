package com.veltevio.sdk.https;

import android.app.Activity;
import android.content.Context;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.base.AsyncNetRunner;
import com.veltevio.sdk.https.base.IHttpRequestListener;
import com.veltevio.sdk.https.base.IProtoRequestListener;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel server's commands. Each one posts a JSON object to Config.GP_SERVER_URL followed by
 * its cmd, through AsyncNetRunner, so the listener is called on the main thread: onSuccess with
 * the reply text when it holds a function_res, onFailure with the text otherwise, and
 * onNetException when no 200 reply came.
 */
public class GPServerRequest {
    public static final int CMD_INIT = 1005;
    private static final int CMD_LOGIN_SIMULATION = 1101;
    private static final int CMD_UPLOAD_PLAYER_INFO = 1201;
    private static final int CMD_UPLOAD_CERT_INFO = 1202;
    private static final int CMD_QUERY_CERT_INFO = 1203;
    private static final int CMD_PAY_SIMULATION = 1301;

    private static final String KEY_LOGIN_KEY = "gp_3rd_loginkey";
    /**
     * onFailure's code for a body or a reply that is not the expected JSON.
     */
    private static final int ERR_NOT_JSON = -1;

    public static void initRequest(Context context, int pid, IProtoRequestListener listener) {
        send(CMD_INIT, null, listener, "partner_id", pid, "appid", Config.CP_APP_ID);
    }

    public static void loginSimulationRequest(Context context, byte[] data, IProtoRequestListener listener) {
        send(CMD_LOGIN_SIMULATION, data, listener, "appid", Config.CP_APP_ID);
    }

    public static void uploadPlayerInfoRequest(Context context, int pid, byte[] data,
            IProtoRequestListener listener) {
        send(CMD_UPLOAD_PLAYER_INFO, data, listener, "partner_id", pid, KEY_LOGIN_KEY, loginKey());
    }

    public static void uploadPlayerCertInfoRequest(Context context, int pid, byte[] data,
            IProtoRequestListener listener) {
        send(CMD_UPLOAD_CERT_INFO, data, listener, "partner_id", pid, KEY_LOGIN_KEY, loginKey());
    }

    public static void paySimulationRequest(Activity activity, String zuid, byte[] data,
            IProtoRequestListener listener) {
        send(CMD_PAY_SIMULATION, data, listener, "zuid", zuid, KEY_LOGIN_KEY, loginKey());
    }

    /**
     * cmd 1203: the real-name data the server holds for the logged-in user.
     */
    public static void queryThirdCertInfoByGuopanServer(Activity activity, String appId, String pid,
            String uin, String loginKey, IProtoRequestListener listener) {
        send(CMD_QUERY_CERT_INFO, null, listener, "appid", appId, "partner_id", pid, "game_uin", uin,
                KEY_LOGIN_KEY, loginKey);
    }

    /**
     * The gp_3rd_loginkey the server issued at the simulated login, which uploads and orders carry.
     */
    private static String loginKey() {
        return GPApiFactory.getGPApi().getLoginToken();
    }

    /**
     * Posts the JSON body (none: an empty object) with the name/value pairs in fields added.
     */
    private static void send(final int cmd, byte[] data, final IProtoRequestListener listener,
            Object... fields) {
        byte[] body;
        try {
            JSONObject json = data == null ? new JSONObject()
                    : new JSONObject(new String(data, StandardCharsets.UTF_8));
            for (int i = 0; i < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            listener.onFailure(ERR_NOT_JSON, e.getMessage());
            return;
        }
        AsyncNetRunner.getInstance().request(Config.GP_SERVER_URL + cmd, body, new IHttpRequestListener() {
            @Override
            public void onComplete(byte[] result) {
                if (result == null) {
                    listener.onNetException();
                    return;
                }
                String reply = new String(result, StandardCharsets.UTF_8);
                try {
                    new JSONObject(reply).getJSONObject("function_res");
                } catch (JSONException e) {
                    listener.onFailure(ERR_NOT_JSON, reply);
                    return;
                }
                listener.onSuccess(HttpURLConnection.HTTP_OK, reply);
            }
        });
    }
}
