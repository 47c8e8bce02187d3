/*
 * Sends a role report to the aggregate server on a new thread, using the extra data's map as
 * parameters; the answer is only logged.
 */
package com.valtevik.sdk.request;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;

import org.json.JSONObject;

/**
 * 角色上报 to the aggregate server (role_up). The answer is only logged.
 */
public class STSSSubmitData {

    public static void submitData(final STSSUserExtraData extraData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // toMap runs on the new thread after submitData has returned, so the map reflects
                // extraData as it is then.
                JSONObject answer = STSSAggHttpUtils.request(STSSAggSdk.getInstance().getURL("qnAgg_url_submit"), extraData.toMap());
                STSSAggLog.dLog("STSSSubmitData", "role_up " + extraData.getDataType() + ": " + answer);
            }
        }).start();
    }
}
