/*
 * Runs one order request as an AsyncTask. doInBackground posts the payment's fields, plus
 * order_extension when the pay plugin supplied one. On the main thread, onPostExecute then either
 * fills in the order ID and passes the parameters to STSSAggPay, or shows the refusal. mPayParams
 * carries the parameters from the background step to the result step.
 */
package com.valtevik.sdk.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.utils.http.STSSAggHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单: asks the aggregate server for an order off the main thread, then pays it through the pay
 * plugin. A refused order is shown and reported with code 11.
 */
public class STSSAggOrderTask extends AsyncTask<STSSPayParams, Void, JSONObject> {
    private final String mUrl;
    private final String mOrderExtension;
    private STSSPayParams mPayParams;

    public STSSAggOrderTask(String url, String orderExtension) {
        mUrl = url;
        mOrderExtension = orderExtension;
    }

    @Override
    protected JSONObject doInBackground(STSSPayParams... payParams) {
        // Only the first argument given to execute is read.
        mPayParams = payParams[0];
        // Copied into a new HashMap, so adding order_extension leaves the map returned by toMap
        // unchanged.
        Map<String, String> params = new HashMap<>(mPayParams.toMap());
        if (mOrderExtension != null) {
            params.put("order_extension", mOrderExtension);
        }
        return STSSAggHttpUtils.request(mUrl, params);
    }

    @Override
    protected void onPostExecute(JSONObject answer) {
        JSONObject order = answer.optJSONObject("data");
        // Success needs both code 1 and a data object; code 1 without data falls through, and msg
        // ("" if absent) is toasted and reported with code 11.
        if (answer.optInt("code") == 1 && order != null) {
            mPayParams.setOrderID(order.optString("order_id"));
            STSSAggPay.getInstance().pay(mPayParams);
            return;
        }
        String msg = answer.optString("msg");
        Toast.makeText(STSSAggSdk.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        STSSAggSdk.getInstance().onResult(11, msg);
    }
}
