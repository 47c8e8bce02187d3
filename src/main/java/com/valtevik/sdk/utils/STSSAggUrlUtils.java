/*
 * Turns a domain into the SDK's endpoint URLs, publishes them to the SDK and then finishes
 * initialization. getAllUrls stores the map before posting goToLogin to the main thread, so the
 * endpoints are in place when login runs.
 */
package com.valtevik.sdk.utils;

import android.text.TextUtils;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.plugin.STSSAggUser;

import java.util.HashMap;
import java.util.Map;

public class STSSAggUrlUtils {
    private Map<String, String> address = new HashMap<>();

    public void getAllUrls(String domain) {
        String url = "";
        if (!TextUtils.isEmpty(domain)) {
            url = "https://api." + domain + "/";
        } else {
            url = "https://api.sdk-host.example/";
        }
        address.put("qnAgg_url_auth", url + "unite/login");
        address.put("qnAgg_url_order", url + "unite/submit_order");
        address.put("qnAgg_url_submit", url + "unite/role_up");
        address.put("qnAgg_url_online", url + "unite/online");
        address.put("qnAgg_url_showNotice", url + "unite/show_notice");

        STSSAggLog.dLog("Domain Result", url);
        STSSAggSdk.getInstance().setAddressMap(address);

        STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                goToLogin();
            }
        });
    }

    public void goToLogin() {
        InitResult initResult = new InitResult(false);
        STSSAggSdk.getInstance().onInitResult(initResult);
        STSSAggSdk.getInstance().isUpdate=false;
        // The init result is always delivered and isUpdate cleared, but login starts only when the
        // SDK's isLogin flag is set.
        if (STSSAggSdk.getInstance().isLogin) {
            STSSAggUser.getInstance().login();
        }
    }
}
