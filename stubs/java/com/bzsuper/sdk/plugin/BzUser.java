package com.bzsuper.sdk.plugin;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.UserExtraData;
import com.bzsuper.sdk.verify.UToken;
import com.veltevio.sdk.dingduoduo.R;

/**
 * Stand-in for com.bzsuper.sdk.plugin.BzUser, the sign-in part of the third-party SDK (which
 * can't be had here). Login shows a dialog over the activity given to BzSDK.init: a typed user
 * name signs in, the fail button answers onResult(5). It has no exit of its own.
 */
public class BzUser {

    private static final BzUser sInstance = new BzUser();
    private UserExtraData mExtraData;

    public static BzUser getInstance() {
        return sInstance;
    }

    public void login() {
        final IBzSDKListener listener = BzSDK.getInstance().getSDKListener();
        final Dialog dialog = new Dialog(BzSDK.getInstance().getContext());
        dialog.setContentView(R.layout.dialog_bzsdk_login_view);
        dialog.setCancelable(false);
        final EditText userName = dialog.findViewById(R.id.et_bzsdk_login_username);
        dialog.findViewById(R.id.btn_bzsdk_login_sucess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    userName.setError("Enter a user name");
                    return;
                }
                dialog.dismiss();
                listener.onAuthResult(new UToken(name));
            }
        });
        dialog.findViewById(R.id.btn_bzsdk_login_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onResult(5, "login failed");
            }
        });
        dialog.show();
    }

    public void logout() {
        BzSDK.getInstance().getSDKListener().onLogout();
    }

    /**
     * No optional feature (such as "exit") is supported.
     */
    public boolean isSupport(String method) {
        return false;
    }

    /**
     * Never reached, since isSupport("exit") is false.
     */
    public void exit() {
    }

    /**
     * Keeps the latest role data the game submitted.
     */
    public void submitExtraData(UserExtraData extraData) {
        mExtraData = extraData;
    }

    public UserExtraData getExtraData() {
        return mExtraData;
    }
}
