/*
 * Fetches the game notice on a background thread. When the server returns one with content, it is
 * shown as a dialog on the main thread using the SDK's context.
 */
package com.valtevik.sdk.request;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 公告: the game's notice from the server (show_notice), shown in a dialog when there is one.
 */
public class STSSNotice {

    public static void getNotice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = STSSAggHttpUtils.request(STSSAggSdk.getInstance().getURL("qnAgg_url_showNotice"), new HashMap<String, String>());
                JSONObject notice = answer.optJSONObject("data");
                // Nothing is shown for a code other than 1, for no data object, or for content
                // that is empty or missing; e.g. code 1 with data {"title":"x"} is skipped because
                // optString gives "".
                if (answer.optInt("code") != 1 || notice == null || TextUtils.isEmpty(notice.optString("content"))) {
                    STSSAggLog.dLog("STSSNotice", "no notice: " + answer.optString("msg"));
                    return;
                }
                // Copied into finals so the main-thread Runnable can read them; an absent title
                // becomes "".
                final String title = notice.optString("title");
                final String content = notice.optString("content");
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(STSSAggSdk.getInstance().getContext())
                                .setTitle(title)
                                .setMessage(content)
                                .setPositiveButton("确定", null)
                                .show();
                    }
                });
            }
        }).start();
    }
}
