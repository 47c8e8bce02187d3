/*
 * Adapts the IBridgeApi contract to the BzSDK, BzUser and BzPay plugins, reading its app id and
 * key from manifest metadata. initSdk must come first: it registers the single IBzSDKListener that
 * turns every SDK callback into a notification on the stored observers. login then starts
 * BzSDK.init, and a result code of 1 in onResult triggers the actual BzUser login, whose token
 * comes back through onAuthResult. Level and VIP values cached by uploadPlayerInfo are reused when
 * buy builds PayParams. Most SDK calls are queued with runOnMainThread.
 */
package com.veltevio.sdk.m7723bt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.InitResult;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.PayResult;
import com.bzsuper.sdk.UserExtraData;
import com.bzsuper.sdk.plugin.BzPay;
import com.bzsuper.sdk.plugin.BzUser;
import com.bzsuper.sdk.verify.UToken;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.ManifestUtils;

import org.json.JSONObject;

public class M7723BtApi extends IBridgeApi {

    private static final String TAG = "M7723BtApi";
    /**
     * Built once by getInstance, using a double-checked lock on the class.
     */
    private static M7723BtApi sInstance;
    /**
     * Saved by login and read later by the listener's callbacks; if login has not run yet, they
     * receive null.
     */
    private IGPUserObsv userObsv;
    private IGPPayObsv payObsv;
    private IGPQueryCertInfoObsv queryCertInfoObsv;
    private IGPExitObsv exitObsv;
    private String uid = "";
    private Activity mActivity = null;
    /**
     * Left at 0 and empty when no manifest metadata is found, and passed as-is to BzSDK.init in
     * login.
     */
    private int m7723BtAppid = 0;
    private String m7723BtAppkey = "";
    /**
     * Defaults stay in place until uploadPlayerInfo succeeds. PayParams.setVip expects "vip1" when
     * the player has no VIP level.
     */
    private int mGameLevel = 1;
    private String mGameVipLevel = "vip1";

    private M7723BtApi() {
        // gp_pid is a field inherited from IBridgeApi and is filled here together with this
        // bridge's own app id and key.
        Bundle meta = ManifestUtils.getManifestMetaData();
        if (meta != null) {
            gp_pid = meta.getInt("gp_pid");
            m7723BtAppid = meta.getInt("m7723_appid");
            m7723BtAppkey = meta.getString("m7723_appkey");
        }
    }

    public static M7723BtApi getInstance() {
        if (sInstance == null) {
            synchronized (M7723BtApi.class) {
                if (sInstance == null) {
                    sInstance = new M7723BtApi();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void buy(final GPSDKGamePayment payInfo, IGPPayObsv payObsv) {
        this.payObsv = payObsv;
        // One-element arrays let the anonymous Runnable write values, because Java lets it capture
        // only effectively final locals.
        final String[] extension = new String[1];
        final String[] orderId = new String[1];

        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                orderId[0] = "";
                extension[0] = "";
                Log.i(TAG, "payJsonExt " + payJsonExt);

                // payJsonExt is inherited. If it is missing, is not valid JSON, or lacks either
                // key, every parse error is swallowed. Order id and extension then stay empty, or
                // the extension is kept when only partner_order_no is missing.
                try {
                    JSONObject context = new JSONObject(payJsonExt);

                    if (context.has("order_json")) {
                        JSONObject order_jsonObj = context.getJSONObject("order_json");

                        try {
                            extension[0] = order_jsonObj.getString("extension");
                            orderId[0] = order_jsonObj.getString("partner_order_no");
                        } catch (Exception e) {

                        }

                    }

                } catch (Exception e) {

                }
                PayParams info = new PayParams();

                Log.i(TAG, "extension7723 " + extension[0]);
                Log.i(TAG, "orderId7723 " + orderId[0]);

                info.setOrderID(orderId[0]); // 游戏内部订单号
                info.setBuyNum(1);
                info.setCoinNum(100);
                info.setExtension(extension[0]);
                // The price in yuan is rounded up to a whole number; for example, 6.01 becomes 7
                // and 6.00 stays 6.
                info.setPrice((int) Math.ceil(getPayMoneyInYuan(payInfo))); // 单位：元
                info.setProductId(payInfo.mItemId); // 道具在游戏内部的ID
                info.setProductName(payInfo.mItemName); // 道具名称
                info.setProductDesc(payInfo.mPaymentDes); // 道具描述
                info.setRoleId(payInfo.mPlayerId); // 角色在游戏内部的ID
                // Comes from the last uploadPlayerInfo call, or stays 1 if none has succeeded.
                info.setRoleLevel(mGameLevel); // 角色等级，int型
                info.setRoleName(payInfo.mPlayerNickName); // 角色名称
                info.setServerId(payInfo.mServerId); // 服务端ID
                info.setServerName(payInfo.mServerName); // 服务器名称
                info.setVip(mGameVipLevel); // vip等级，没有请给vip1

                BzPay.getInstance().pay(info);
            }
        });

    }

    @Override
    public void exit(final IGPExitObsv exitObsv) {

        this.exitObsv = exitObsv;

        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                M7723BtApi.this.exitGame(exitObsv);
            }
        });
    }

    @Override
    public void initSdk(final Context context, String appId, String appKey,
            final IGPSDKInitObsv initObsv) {
        Log.e(TAG, "CurrApplication::" + BzSDK.getInstance().getApplication().toString());
        // Registered once per initSdk call, and used for login, logout and payment results alike.
        BzSDK.getInstance().setSDKListener(new IBzSDKListener() {
            @Override
            public void onInitResult(InitResult initResult) {

            }

            // 通知7723bt接口SDK登陆结果
            @Override
            public void onAuthResult(UToken uToken) {
                // On success, the SDK user id, SDK username and token are handed to the base
                // class's simulated-login path. Any failure reports code 1 to the user observer.
                if (uToken.isSuc()) {
                    Log.i(TAG, "登录成功isSuc=" + uToken.isSuc());
                    Log.i(TAG, "登录成功getUserID=" + uToken.getUserID());
                    Log.i(TAG, "登录成功getSdkUserID=" + uToken.getSdkUserID());
                    Log.i(TAG, "登录成功getUsername=" + uToken.getUsername());
                    Log.i(TAG, "登录成功getSdkUsername=" + uToken.getSdkUsername());
                    Log.i(TAG, "登录成功getExtension=" + uToken.getExtension());

                    put3rdUserInfoInMap_simulateLogin(uToken.getUserID(), uToken.getSdkUsername(),
                            uToken.getToken(), userObsv);

                } else {
                    notifyGuopanUserObsv(userObsv, 1);
                }
            }

            @Override
            public void onLogout() {
                // SDK 登出时的回调接口。
                if (mActivity != null) {
                    reLogin(mActivity, userObsv);
                }
            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String s) {

            }

            @Override
            public void onPayResult(PayResult payResult) {
            }

            @Override
            public void onLoginResult(String s) {

            }

            @Override
            public void onResult(final int codeCode, final String msg) {
                // Maps BzSDK result codes to bridge codes: 10 reports payment 0, 11 and 34 report
                // 1000, and 33 reports 4. Code 1 starts the real user login, and 2 or 5 report
                // login failure 1. Any other code is only logged.
                BzSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BzSDK", "onResult:" + msg);
                        switch (codeCode) {
                        case 10:
                            notifyGuopanPayObsv(payObsv, 0);
                            break;
                        case 11:
                        case 34:
                            notifyGuopanPayObsv(payObsv, 1000);
                            break;
                        case 33:
                            notifyGuopanPayObsv(payObsv, 4);
                            break;
                        case 1:
                            do7723BtLogin();
                            break;
                        case 2:
                        case 5:
                            notifyGuopanUserObsv(userObsv, 1);
                            break;
                        }
                    }
                });
            }
        });
        // Success is reported at once, without waiting for onInitResult. BzSDK.init itself runs
        // later, in login.
        notifyGuopanInitObsv(initObsv, 0);
    }

    @Override
    public void login(final Activity context, IGPUserObsv userObsv) {
        this.userObsv = userObsv;
        mActivity = context;
        // Only starts SDK initialization. The BzUser login follows when onResult delivers code 1.
        BzSDK.getInstance().init(context, m7723BtAppid, m7723BtAppkey);
    }

    private void do7723BtLogin() {

        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BzUser.getInstance().login();
            }
        });

    }

    @Override
    public void logout() {

        // The bridge's own logout state is cleared first, before the SDK logout is queued on the
        // main thread.
        super.logout();

        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BzUser.getInstance().logout();
            }
        });
    }

    private void exitGame(final IGPExitObsv obsv) {
        // When the plugin supports "exit", its own exit flow runs. Otherwise the base class's exit
        // handles the observer.
        boolean isSupport = BzUser.getInstance().isSupport("exit");
        if (isSupport) {
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BzUser.getInstance().exit();
                }
            });

        } else {
            super.exit(obsv);
        }
    }

    @Override
    public void openCertWindow(final IGPOpenCertWindowObsv obsv) {
        notifyDefaultOpenCertWindowObsv(obsv);
    }

    @Override
    public void uploadPlayerInfo(final GPSDKPlayerInfo gpsdkPlayerInfo,
            final IGPUploadPlayerInfoObsv obsv) {
        super.uploadPlayerInfo(gpsdkPlayerInfo, obsv);

        // If the level string is not an integer, the exception skips only that assignment. The VIP
        // level assigned just before is still kept.
        try {
            mGameVipLevel = gpsdkPlayerInfo.mGameVipLevel;
            mGameLevel = Integer.valueOf(gpsdkPlayerInfo.mGameLevel);
        } catch (Exception e) {

        }
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int dataType;
                // Player info types 101, 102 and 103 map to SDK data types 4, 2 and 5. Any other
                // type is sent as 3.
                switch (gpsdkPlayerInfo.mType) {
                case 101:
                    dataType = 4;
                    break;
                case 102:
                    dataType = 2;
                    break;

                case 103:
                    dataType = 5;
                    break;

                default:
                    dataType = 3;
                    break;
                }

                UserExtraData extraData = new UserExtraData();

                extraData.setDataType(dataType);
                extraData.setMoneyNum((int) gpsdkPlayerInfo.mBalance);
                // The creation time and the level-up time are both set to the current time in
                // seconds, not to times stored on the player.
                extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
                extraData.setRoleID(gpsdkPlayerInfo.mPlayerId);
                extraData.setRoleName(gpsdkPlayerInfo.mPlayerNickName);
                extraData.setRoleLevel(gpsdkPlayerInfo.mGameLevel);
                extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);

                // A server id that is not numeric is sent as server 1.
                int server = 1;
                try {
                    server = Integer.valueOf(gpsdkPlayerInfo.mServerId);
                } catch (Exception e) {
                }

                extraData.setServerID(server);
                extraData.setServerName(gpsdkPlayerInfo.mServerName);

                BzUser.getInstance().submitExtraData(extraData);

                // Success is reported right after submitExtraData is called, without any result
                // from the SDK.
                notifyGuopanUploadInfoObsv(obsv, 0);
            }
        });

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook runs the base class first and then forwards the event to BzSDK.
        super.onActivityResult(activity, requestCode, resultCode, data);
        BzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        BzSDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        BzSDK.getInstance().onStop();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        BzSDK.getInstance().onResume();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        BzSDK.getInstance().onRestart();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        BzSDK.getInstance().onPause();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        BzSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        BzSDK.getInstance().onDestroy();
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        BzSDK.getInstance().onCreate();
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        this.queryCertInfoObsv = obsv;
        notifyDefaultQueryCerInfoObsv(obsv);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv userObsv) {
        // The base logout runs directly, so the SDK's BzUser logout is not triggered. login then
        // re-initializes BzSDK with the new observer.
        super.logout();
        login(context, userObsv);
    }

}
