/*
 * Fetches the API domain on a background thread and uses it to build the SDK's endpoint map.
 * doInBackground posts the common request parameters to each candidate URL until one returns a
 * non-empty body, then hands that body to parseDomainResult. A code of 1 passes the "data" domain
 * to STSSAggUrlUtils.getAllUrls, which stores the endpoints and continues into login on the main
 * thread. Any other code shows the server's "msg" as a toast instead.
 */
package com.valtevik.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.STSSAggUrlUtils;
import com.valtevik.sdk.utils.http.HttpParamsUtils;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DomainConfigTask extends AsyncTask<Void, Void, Void> {

    private static void parseDomainResult(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            int code = resultJson.getInt("code");
            // Any code other than 1 ends the flow here, so no address map is set and login is
            // never started.
            if (code!=1){
                final String msg=resultJson.optString("msg");
                // This runs on the AsyncTask worker thread, so the toast is posted to the main
                // thread.
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(STSSAggSdk.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            String domain=resultJson.getString("data");
            STSSAggUrlUtils urlUtils=new STSSAggUrlUtils();
            urlUtils.getAllUrls(domain);

        } catch (Exception e) {
            e.printStackTrace();
            // a body without a readable code or domain falls back to the default domain
            new STSSAggUrlUtils().getAllUrls(null);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<String> urls=new ArrayList<>();
        urls.add("https://api.sdk-host.example/unite/api_domain/");

        HashMap<String, String> params = HttpParamsUtils.getCommonParams();

        // keep the user token out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        STSSAggLog.dLog("STSSAggSdk", "Pay request params is " + loggedParams.toString());
        String result = null;
        try {
            // URLs are tried in list order and the first non-empty body wins. If every attempt is
            // null or empty, nothing is parsed, so neither the endpoint map nor login is
            // triggered.
            for (String url : urls) {
                result = STSSAggHttpUtils.httpPost(url, params);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(result)) {
                parseDomainResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
