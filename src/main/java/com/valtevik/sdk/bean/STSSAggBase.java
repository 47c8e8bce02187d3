/*
 * Base for parameter beans: setters add problems to errorMsg, and check reports them in a toast
 * and returns false.
 */
package com.valtevik.sdk.bean;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基类校验
 */
public class STSSAggBase {
    public String errorMsg = "";

    /**
     * matches() needs the whole value to fit the pattern; an empty value or pattern gives false.
     */
    public boolean isValidate(String value, String pattern) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(pattern)) {
            return false;
        } else {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(value);
            return m.matches();
        }
    }

    public boolean check() {
        // errorMsg is never cleared here, so one failed setter makes every later check fail.
        if (!errorMsg.isEmpty()) {
            STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    STSSAggLog.dLog("字段检查", STSSAggBase.this.errorMsg);
                    Toast.makeText(STSSAggSdk.getInstance().getContext(), STSSAggBase.this.errorMsg + "\n请按文档接入！", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    public String formatTime(String addTime) {
        // Ten characters pass unchanged; otherwise the value is divided by 1000, so
        // "1234567890123" gives "1234567890", and non-digits throw NumberFormatException.
        if (addTime.length() == 10) {
            return addTime;
        } else {
            return String.valueOf(Long.parseLong(addTime) / 1000);
        }
    }
}
