/*
 * Adapts a channel SDK, reached through an IGPApi instance, to the STSSAggChannelSdk contract used
 * by the aggregation layer. initSDK gets the API asynchronously from GPApiFactory and only then
 * registers the inner-event observer and starts init with the observer built in setSDKListener. So
 * setSDKListener must run before initSDK, and the callback must have fired before login, pay,
 * exit, logout, submitExtraData or identify are called. Each channel callback becomes an
 * STSSAggSdk.onResult code, plus a typed result where one exists. Real-name state is kept in
 * mCertInfo, which is refreshed after login and after the cert window, and is read by isIdentify
 * and isAdult.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPOpenCertWindowResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPQueryCertInfo;
import com.veltevio.sdk.access.GPQueryCertResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggLog;

import java.util.HashMap;

public class GuoPanSdk extends STSSAggChannelSdk {
    private static final String TAG = "GuoPan Sdk";

    /**
     * Set only inside the GPApiFactory callback in initSDK. The lifecycle methods skip forwarding
     * while it is null, but the other public methods expect it to be set already.
     */
    private IGPApi mIGPApi;
    /**
     * Created in setSDKListener and passed to initSdk inside the factory callback, so
     * setSDKListener has to run first for init to report back.
     */
    private IGPSDKInitObsv mInitObsv;
    // The player's real-name state, asked after each login and kept when an answer (code 0) comes.
    private GPQueryCertInfo mCertInfo;
    /**
     * Shared by login and identify, so both refresh mCertInfo the same way. A non-zero error code
     * leaves the previous answer in place: if a query succeeds and a later one fails, the older
     * info is kept.
     */
    private final IGPQueryCertInfoObsv mCertObsv = new IGPQueryCertInfoObsv() {
        @Override
        public void onQueryCertInfoFinish(GPQueryCertResult result, GPQueryCertInfo info) {
            if (result.mErrCode == 0) {
                mCertInfo = info;
            }
        }
    };

    /**
     * Lazily fills the static instance field inherited from STSSAggChannelSdk, so every later call
     * returns the same object, typed as the base class.
     */
    public static STSSAggChannelSdk getInstance() {
        if (instance == null) {
            instance = new GuoPanSdk();
        }
        return instance;
    }

    @Override
    public void setSDKListener() {
        mInitObsv = new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                // Any non-zero mInitErrCode is treated as failure and returns here, so
                // onInitResult is sent only on success, after code 1.
                if (gpsdkInitResult.mInitErrCode != 0) {
                    STSSAggSdk.getInstance().onResult(2, "GuoPan SDK init failed");
                    return;
                }
                STSSAggSdk.getInstance().onResult(1, "GuoPan SDK init success");
                InitResult initResult = new InitResult(false);
                STSSAggSdk.getInstance().onInitResult(initResult);
            }
        };
    }

    @Override
    public void initSDK(Activity activity, SDKParams sdkParams) {
        STSSAggLog.dLog(TAG, "initSDK();");

        // Read from the launch parameters under the keys AppID and AppKey. They are final so the
        // factory callback can capture them.
        final String appId = sdkParams.getString("AppID");
        final String appKey = sdkParams.getString("AppKey");

        //获取SDK接口实例后再进行初始化
        GPApiFactory.getGPApiForMarshmellow(mActivity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                // The API instance exists only from this point on, so the observer and initSdk are
                // set up inside the callback. mIGPApi is assigned first because the lifecycle
                // forwarders and all later calls read it.
                mIGPApi = api;
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    // Account switches raised by the channel SDK are ignored; only its own logout
                    // is passed on.
                    @Override
                    public void onSdkSwitchAccount() {

                    }

                    @Override
                    public void onSdkLogout() {
                        // A logout that starts inside the channel SDK reaches the game as code 8,
                        // followed by onLogout.
                        STSSAggSdk.getInstance().onResult(8, "GuoPan SDK logout success");
                        STSSAggSdk.getInstance().onLogout();
                    }
                });
                mIGPApi.initSdk(mActivity, appId, appKey, mInitObsv);
            }
        });

    }

    @Override
    public void login() {
        STSSAggLog.wLog(TAG, "login start");
        // Reports code 0 and returns before the channel login is started when there is no network.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            Log.e(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        mIGPApi.login(mActivity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                if (gpUserResult.mErrCode == 0) {
                    STSSAggSdk.getInstance().onResult(4, "GuoPan SDK login success");
                    // Starts the real-name query right after a successful login. Its answer lands
                    // asynchronously in mCertObsv, so isIdentify and isAdult can still read the
                    // older value for a while.
                    mIGPApi.queryCertInfo(mCertObsv);
                    final String uid = mIGPApi.getLoginUin();
                    final String token = mIGPApi.getLoginToken();
                    // Uid and token are read from the API after the login callback. They are put
                    // under the keys uid and token in a HashMap subclass built with an instance
                    // initializer and handed over as the login result.
                    HashMap<String, String> map = new HashMap<String, String>() {{
                        put("uid", uid);
                        put("token", token);
                    }};
                    STSSAggSdk.getInstance().onLoginResult(map);
                } else {
                    STSSAggSdk.getInstance().onResult(5, "GuoPan SDK login failed");
                }
            }
        });
    }

    @Override
    public void exit() {
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // Only result code 1 counts as a confirmed exit; any other code sends nothing to
                // the game.
                if (gpExitResult.mResultCode == 1) {
                    STSSAggSdk.getInstance().onResult(33, "GuoPan SDK exit success");
                    STSSAggSdk.getInstance().onExitResult();
                }
            }
        });

    }

    @Override
    public void logout() {
        // Only asks the API to log out. Code 8 and onLogout come from onSdkLogout, registered in
        // initSDK, if the API raises that event.
        mIGPApi.logout();
    }

    @Override
    public void pay(STSSPayParams payParams) {
        STSSAggLog.wLog("pay start", "原始参数：" + payParams.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        GPSDKGamePayment gpsdkGamePayment = new GPSDKGamePayment();

        gpsdkGamePayment.mItemName = payParams.getProductName(); //商品名
        gpsdkGamePayment.mPaymentDes = payParams.getProductDesc(); //商品描述
        // Price and ratio are parsed with Float.parseFloat and the count with Integer.parseInt, so
        // a null or non-numeric string throws before buy is reached. For example, price "6.00"
        // becomes 6.0f and count "1" becomes 1.
        gpsdkGamePayment.mItemPrice = Float.parseFloat(payParams.getPrice());
        gpsdkGamePayment.mItemId = payParams.getProductId();//游戏内部的商品id
        gpsdkGamePayment.mItemCount = Integer.parseInt(payParams.getBuyNum()); //商品数量
        gpsdkGamePayment.mSerialNumber = payParams.getOrderID(); //订单号
        gpsdkGamePayment.mCurrentActivity = mActivity;
        gpsdkGamePayment.mReserved = payParams.getOrderID();//扩展信息，这里同样传订单号
        gpsdkGamePayment.mPlayerId = payParams.getRoleId(); //游戏内的角色id
        gpsdkGamePayment.mPlayerNickName = payParams.getRoleName();//角色名
        gpsdkGamePayment.mServerId = payParams.getServerId(); //区服的id
        gpsdkGamePayment.mServerName = payParams.getServerName(); //区服名
        gpsdkGamePayment.mRate = Float.parseFloat(payParams.getRatio()); //比例
        mIGPApi.buy(gpsdkGamePayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult gpPayResult) {
                // The game is told only the outcome: code 10 for error code 0 and code 11 for
                // anything else, with no order data attached.
                if (gpPayResult.mErrCode == 0) {
                    STSSAggSdk.getInstance().onResult(10, "GuoPan SDK pay success");
                } else {
                    STSSAggSdk.getInstance().onResult(11, "GuoPan SDK pay failed");
                }
            }
        });
    }

    @Override
    public boolean submitExtraData(STSSUserExtraData userExtraData) {
        STSSAggLog.wLog("submitExtraData()", userExtraData.toString());
        // Returns true both here and after handing the data to the API, so the return value does
        // not show whether anything was uploaded.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        // 数据类型 "1"/"2"/"3" 对应渠道的上报类型
        int gpType = 101;
        // Maps the aggregation data type to the channel's type number: create gives 102, enter
        // game gives 100 and update gives 101. Any other type keeps the default of 101.
        switch (userExtraData.getDataType()) {
            case STSSUserExtraData.TYPE_ROLE_CREATE:
                gpType = 102;
                break;
            case STSSUserExtraData.TYPE_ROLE_ENTER_GAME:
                gpType = 100;
                break;
            case STSSUserExtraData.TYPE_ROLE_UPDATE:
                gpType = 101;
                break;
        }


        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = userExtraData.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId = userExtraData.getRoleID();
        gpsdkPlayerInfo.mPlayerNickName = userExtraData.getRoleName();
        gpsdkPlayerInfo.mServerId = userExtraData.getServerID();
        gpsdkPlayerInfo.mServerName = userExtraData.getServerName();
        gpsdkPlayerInfo.mType = gpType;
        gpsdkPlayerInfo.mPartyName = userExtraData.getPartyName();
        gpsdkPlayerInfo.mGameVipLevel = userExtraData.getVipLv();
        // The balance is parsed from a string, so a null or non-numeric balance throws before the
        // upload call.
        gpsdkPlayerInfo.mBalance = Float.parseFloat(userExtraData.getBalance());
        gpsdkPlayerInfo.mExt = userExtraData.getExtension();

        // The upload result is not examined; the empty observer only fills the API's parameter.
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            }
        });
        return true;

    }

    @Override
    public boolean isIdentify() {
        // False until a cert query has answered with code 0; after that it mirrors the channel's
        // certified flag.
        return mCertInfo != null && mCertInfo.mHasCertified;
    }

    @Override
    public boolean isAdult() {
        // Adult means a reported age of 18 or more, so 17 gives false and 18 gives true. With no
        // cert info yet, it is false.
        return mCertInfo != null && mCertInfo.mAge >= 18;
    }

    // The game's lifecycle, handed on to the channel API once it is there.
    @Override
    public void onCreate() { if (mIGPApi != null) mIGPApi.onCreate(mActivity); }
    @Override
    public void onStart() { if (mIGPApi != null) mIGPApi.onStart(mActivity); }
    @Override
    public void onRestart() { if (mIGPApi != null) mIGPApi.onRestart(mActivity); }
    @Override
    public void onResume() { if (mIGPApi != null) mIGPApi.onResume(mActivity); }
    @Override
    public void onPause() { if (mIGPApi != null) mIGPApi.onPause(mActivity); }
    @Override
    public void onStop() { if (mIGPApi != null) mIGPApi.onStop(mActivity); }
    @Override
    public void onDestroy() { if (mIGPApi != null) mIGPApi.onDestroy(mActivity); }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIGPApi != null) mIGPApi.onActivityResult(mActivity, requestCode, resultCode, data);
    }
    @Override
    public void onNewIntent(Intent intent) { if (mIGPApi != null) mIGPApi.onNewIntent(mActivity); }

    @Override
    public void identify() {
        // Opens the real-name window. When the API reports the window finished, whatever the
        // result, the cert state is queried again so isIdentify and isAdult can see the new
        // answer.
        mIGPApi.openCertWindow(new IGPOpenCertWindowObsv() {
            @Override
            public void onOpenCertWindowFinish(GPOpenCertWindowResult result) {
                mIGPApi.queryCertInfo(mCertObsv);
            }
        });
    }
}
