/*
 * Static entry point the game calls. Each method checks its guard, logs, and forwards to a
 * singleton: STSSAggSdk for init and the listener, the user, pay, identify and share plugins for
 * features, and ActivityCallBack for lifecycle events. The expected order is setSDKListener and
 * init, then login once isInitFinish is set. Logout, the role reports and payment return silently
 * until STSSAggSdk reports a login. Exit, the identity calls, share and the lifecycle calls have
 * no guard.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSShareParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.plugin.STSSAggIdentify;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.plugin.STSSAggShare;
import com.valtevik.sdk.plugin.STSSAggUser;
import com.valtevik.sdk.utils.STSSAggLog;

public class STSSAggGame {

    public static final String TAG = "STSSAggGame";

    /**
     * 游戏初始化
     */
    public static void init(final Activity activity) {
        // Fails at once with a NullPointerException instead of passing null on to STSSAggSdk.
        if (null == activity) {
            throw new NullPointerException("activity can't be null!");
        }
        STSSAggLog.log(TAG, "init");
        STSSAggSdk.getInstance().init(activity);
    }

    /**
     * 注册游戏方的SDKListener
     */
    public static void setSDKListener(STSSAggSdkListener sdkListener) {
        if (null == sdkListener) {
            throw new NullPointerException("SDKListener can't be null!");
        }
        STSSAggLog.log(TAG, "setSDKListener");
        STSSAggSdk.getInstance().setSDKListener(sdkListener);
    }

    /**
     * 登录，需在初始化完成之后
     */
    public static void login() {
        // A call made before init finishes is dropped with no callback, so the game has to wait
        // for the init result before logging in.
        if (!STSSAggSdk.getInstance().isInitFinish) {
            return;
        }
        STSSAggLog.log(TAG, "login");
        // The flag is set before the plugin login is even started, so it marks an attempt rather
        // than a successful result.
        STSSAggSdk.getInstance().isLogin = true;
        STSSAggUser.getInstance().login();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        if (!isLogin()) {
            return;
        }
        STSSAggLog.log(TAG, "logout");
        STSSAggUser.getInstance().logout();
    }

    /**
     * 登录状态
     */
    private static boolean isLogin() {
        return STSSAggSdk.getInstance().isLogin();
    }

    /**
     * 游戏提交角色数据，如等级、vip、帮派等数据
     */
    public static void roleCreate(STSSUserExtraData roleData) {
        if (!isLogin()) {
            return;
        }
        // Overwrites any data type the caller set, so one STSSUserExtraData object can be reused
        // across all three role methods.
        roleData.setDataType(STSSUserExtraData.TYPE_ROLE_CREATE);
        STSSAggUser.getInstance().submitExtraData(roleData);
    }

    /**
     * 游戏提交角色数据，如等级、vip、帮派等数据
     */
    public static void roleEnterGame(STSSUserExtraData roleData) {
        if (!isLogin()) {
            return;
        }
        roleData.setDataType(STSSUserExtraData.TYPE_ROLE_ENTER_GAME);
        STSSAggUser.getInstance().submitExtraData(roleData);
    }

    /**
     * 游戏提交角色数据，如等级、vip、帮派等数据
     */
    public static void roleUpdateInfor(STSSUserExtraData roleData) {
        if (!isLogin()) {
            return;
        }
        roleData.setDataType(STSSUserExtraData.TYPE_ROLE_UPDATE);
        STSSAggUser.getInstance().submitExtraData(roleData);
    }

    /**
     * 商品支付
     */
    public static void orderAndPay(STSSPayParams payParams) {
        // When not logged in, payment is skipped and no failure code is sent to the listener from
        // here.
        if (!isLogin()) {
            return;
        }
        STSSAggLog.log(TAG, "orderAndPay->" + payParams.toString());
        STSSAggPay.getInstance().orderAndPay(payParams);
    }

    /**
     * 游戏退出
     */
    public static void exit() {
        // Unlike logout, exit has no login check and goes straight to the user plugin.
        STSSAggLog.log(TAG, "exit");
        STSSAggUser.getInstance().exit();
    }

    /**
     * 判断是否已实名认证
     */
    public static boolean isIdentify() {
        STSSAggLog.log(TAG, "isIdentify");
        return STSSAggIdentify.getInstance().isIdentify();
    }

    /**
     * 判断是否成年
     */
    public static boolean isAdult() {
        STSSAggLog.log(TAG, "isAudlt");
        return STSSAggIdentify.getInstance().isAdult();
    }

    /**
     * 实名认证
     */
    public static void identify() {
        STSSAggLog.log(TAG, "isIdentify");
        STSSAggIdentify.getInstance().identify();
    }

    /**
     * 获取sdk游戏方向
     */
    public static String getOrientation() {
        // Read from the shared STSSConstants.sdkParams rather than from one of the plugins.
        return STSSConstants.sdkParams.getOrientation();
    }

    /**
     * 游戏分享
     */
    public static void share(STSSShareParams shareParams) {
        STSSAggLog.log(TAG, "share->" + shareParams.toString());
        STSSAggShare.getInstance().share(shareParams);
    }

    //生命周期回调函数，需要在相应的生命周期进行调用
    public static void onStart() {
        // Each lifecycle method only logs and hands the event to the ActivityCallBack singleton.
        // Nothing here checks init or login, so events that arrive before init are forwarded too.
        STSSAggLog.log(TAG, "onStart");
        ActivityCallBack.getInstance().onStart();
    }

    public static void onResume() {
        STSSAggLog.log(TAG, "onResume");
        ActivityCallBack.getInstance().onResume();
    }

    public static void onPause() {
        STSSAggLog.log(TAG, "onPause");
        ActivityCallBack.getInstance().onPause();
    }

    public static void onStop() {
        STSSAggLog.log(TAG, "onStop");
        ActivityCallBack.getInstance().onStop();
    }

    public static void onDestroy() {
        STSSAggLog.log(TAG, "onDestroy");
        ActivityCallBack.getInstance().onDestroy();
    }

    public static void onRestart() {
        STSSAggLog.log(TAG, "onRestart");
        ActivityCallBack.getInstance().onRestart();
    }

    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        STSSAggLog.log(TAG, "onActivityResult");
        ActivityCallBack.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        STSSAggLog.log(TAG, "onNewIntent");
        ActivityCallBack.getInstance().onNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        STSSAggLog.log(TAG, "onRequestPermissionsResult");
        ActivityCallBack.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back presses use the same plain forwarding; the exit flow is started only through exit.
     */
    public static void onBackPressed() {
        STSSAggLog.log(TAG, "onBackPressed");
        ActivityCallBack.getInstance().onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        STSSAggLog.log(TAG, "onConfigurationChanged");
        ActivityCallBack.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onCreate() {
        STSSAggLog.log(TAG, "onCreate");
        ActivityCallBack.getInstance().onCreate();
    }

}
