/*
 * Adapts the IGPApi and IExtGPApi calls to an IBridgeApi object that it loads by reflection from
 * manifest meta-data, and forwards almost every call to it. Most methods act only when
 * ProcessUtils.isMainProcess() is true and return "", "0" or false otherwise. Init, login and
 * query calls can be deferred, retried after a delay, or routed to a fallback before any result
 * reaches the caller. Callbacks and uploads go through a shared main-looper Handler.
 * Config.IS_SKIP_GUOPAN, set when the singleton is built, decides whether the four login and pay
 * JSON methods reach mBase.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdk.access.GPQueryCertInfo;
import com.veltevio.sdk.access.GPQueryCertResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPDestroyAccountObsv;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.config.FilePath;
import com.veltevio.sdk.dynamic.delegate.DelegateManager;
import com.veltevio.sdk.dynamic.delegate.InstrumentationManager;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.permission.PermissionRequestData;
import com.veltevio.sdk.util.AgeUtil;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.NetTimeUtils;
import com.veltevio.sdk.util.ProcessUtils;
import com.veltevio.sdk.util.ReflectUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IGPApi的包装
 */
public class GPApiWrapper implements IGPApi, IExtGPApi {

    private static final String TAG = "GPApiWrapper";

    /**
     * Bound to the main Looper, so every Runnable posted here (delayed login retries, cert
     * callbacks, player uploads) runs on the main thread after the current call returns.
     */
    protected static android.os.Handler sHandler = new android.os.Handler(Looper.getMainLooper());


    /**
     * Lazily created by getInstance(); the constructor is private, so this is the only instance.
     */
    private static IGPApi instance;

    /**
     * Every forwarded call goes to this object. It is assigned only in the constructor and stays
     * null if the meta-data is missing or the reflective call throws.
     */
    private IBridgeApi mBase;

    /**
     * Reads manifest meta-data once. The class named by THIRD_SDK_API_CLASS_NAME supplies the
     * delegate through its getInstance method. IS_SKIP_GP_SERVER, which defaults to false, is
     * copied into Config.IS_SKIP_GUOPAN. Any exception is printed and swallowed, so construction
     * itself never fails.
     */
    private GPApiWrapper() {
        try {
            Bundle metaData = ManifestUtils.getManifestMetaData();
            if (null != metaData) {
                mBase = (IBridgeApi) ReflectUtil.invokeMethod(
                        metaData.getString("THIRD_SDK_API_CLASS_NAME"),
                        "getInstance", null);
                Config.IS_SKIP_GUOPAN = metaData.getBoolean("IS_SKIP_GP_SERVER", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses double-checked locking on the class object. The net-time and FilePath setup run only on
     * the first call that actually creates the instance, right after construction.
     */
    public static IGPApi getInstance() {
        if (null == instance) {
            synchronized (GPApiWrapper.class) {
                if (null == instance) {
                    instance = new GPApiWrapper();
                    NetTimeUtils.initNetTime();
                    FilePath.init(ApplicationUtils.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the pid only when isMainProcess() is true; otherwise the call is logged and
     * dropped.
     */
    @Override
    public void configure(int pid) {
        if (ProcessUtils.isMainProcess()) {

            Log.i(TAG, "configure inMainProcess");

            mBase.configure(pid);
        } else {
            Log.i(TAG, "configure notInMainProcess");
        }

    }

    /**
     * Decides whether to initialise now or defer. When deferred, it still reports mInitErrCode 0
     * at once, so the caller sees success without any init having run. The real init then happens
     * lazily in login(). If isMainProcess() is false, no callback is made at all.
     */
    @Override
    public void initSdk(final Context context, final String appId, final String appKey, final IGPSDKInitObsv igpsdkInitObsv) {

        // IS_DELAY_INIT 为 true 时暂缓初始化
        Bundle bundle = ManifestUtils.getManifestMetaData();
        // Starts from the IS_DELAY_INIT meta-data flag, which defaults to false when the bundle or
        // the key is missing.
        boolean isDelay = false;
        String mainName = "";
        if (null != bundle) {
            isDelay = bundle.getBoolean("IS_DELAY_INIT", false);
            mainName = bundle.getString("MAIN_ACTIVITY_NAME");
        }

        //1.获取到当前activity
        Activity currentActvity = ActivityLifeCycleHelper.getCurrentActivity();
        // The activity check applies only when both a current activity and a non-empty
        // MAIN_ACTIVITY_NAME exist. Example: MAIN_ACTIVITY_NAME "com.x.Main" with current activity
        // "com.x.Splash" forces isDelay to true even when IS_DELAY_INIT is false.
        if (null != currentActvity && !TextUtils.isEmpty(mainName)) {
            Log.i(TAG, "initSdk currentActivity : " + currentActvity.getClass().getName());
            Log.i(TAG, "initSdk mainActivityName : " + mainName);
            //2.当前activity为主activity时候才需要初始化
            if (!currentActvity.getClass().getName().equals(mainName)) {
                isDelay = true;
            }
        }

        if (!isDelay) {

            //主进程才有初始化行为
            if (ProcessUtils.isMainProcess()) {
                Log.i(TAG, "initSdk inMainProcess");

                // An already-initialised delegate is not initialised again. The caller just gets
                // an immediate success result with code 0.
                if (!mBase.hasInit()) {
                    //初始化SDK
                    mBase.initBridge(ApplicationUtils.getApplication());
                    mBase.initWithInterception(context, appId, appKey, igpsdkInitObsv);
                } else {

                    GPSDKInitResult initResult = new GPSDKInitResult();
                    initResult.mInitErrCode = 0;
                    igpsdkInitObsv.onInitFinish(initResult);
                }
            } else {
                Log.i(TAG, "initSdk notInMainProcess");
            }
        } else {
            Log.i(TAG, "initSdk delay");

            GPSDKInitResult initResult = new GPSDKInitResult();
            initResult.mInitErrCode = 0;
            igpsdkInitObsv.onInitFinish(initResult);
        }

    }


    /**
     * Same init path as initSdk() without the delay checks. login() calls it when it finds the
     * delegate neither initialised nor initialising.
     */
    private void initSdkInternal(final Context context, final String appId, final String appKey, final IGPSDKInitObsv igpsdkInitObsv) {

        //主进程才有初始化行为
        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "initSdkInternal inMainProcess");

            if (!mBase.hasInit()) {
                //初始化SDK
                mBase.initBridge(ApplicationUtils.getApplication());
                mBase.initWithInterception(context, appId, appKey, igpsdkInitObsv);
            } else {

                GPSDKInitResult initResult = new GPSDKInitResult();
                initResult.mInitErrCode = 0;
                igpsdkInitObsv.onInitFinish(initResult);
            }
        } else {
            Log.i(TAG, "initSdkInternal notInMainProcess");
        }

    }

    /**
     * Returns false outside the main process, whatever the delegate's state.
     */
    @Override
    public boolean isLogin() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "isLogin inMainProcess");
            return mBase.isLogin();
        } else {
            Log.i(TAG, "isLogin notInMainProcess");
            return false;
        }

    }

    /**
     * Casts the Activity to Context and defers to the Context overload, which repeats the process
     * check.
     */
    @Override
    public void login(Activity activity, final IGPUserObsv igpUserObsv) {

        if (ProcessUtils.isMainProcess()) {

            login((Context) activity, igpUserObsv);
        }

    }

    /**
     * Starts a login that may first wait for or trigger init. The caller's observer is wrapped in
     * obsv, so the direct path, the delayed path and the init-failure path all report through one
     * object.
     */
    @Override
    public void login(final Context context, final IGPUserObsv igpUserObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "login inMainProcess");
            //触发登陆行为前先校验一下
            InstrumentationManager.checkInjectStatusAndRepair();

            final IGPUserObsv obsv = new IGPUserObsv() {
                @Override
                public void onFinish(GPUserResult gpUserResult) {

                    igpUserObsv.onFinish(gpUserResult);
                }
            };

            // Chooses between a first login and a re-login at run time rather than at call time. A
            // re-login uses the current activity instead of the passed context.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    //未登录时登录，已登录时重新登录
                    if (!mBase.isLogin()) {
                        mBase.login(context, obsv);
                    } else {
                        mBase.reLogin(ActivityLifeCycleHelper.getCurrentActivity(), obsv);
                    }

                }
            };

            // Three cases: the delegate is ready and login runs now; init is in progress and the
            // whole call retries in 1000 ms; or an internal init is started and login follows it.
            if (mBase.hasInit()) {
                runnable.run();
            } else {

                //尚未初始化，这边就自己走一次流程
                if (mBase.isInitializing()) {
                    Log.i(TAG, "login: 初始化中，稍等一秒重试");
                    // Re-enters login() with the original arguments, so the retry repeats every
                    // second for as long as isInitializing() stays true.
                    sHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(context, igpUserObsv);
                        }
                    }, 1000l);
                } else {
                    //先内部初始化，成功后再登录
                    initSdkInternal(context, Config.CP_APP_ID, Config.CP_APP_KEY, new IGPSDKInitObsv() {
                        @Override
                        public void onInitFinish(GPSDKInitResult gpsdkInitResult) {

                            // After a successful internal init, login waits 500 ms before running.
                            // A failed init ends the login with an error code of 1 and no attempt
                            // to log in.
                            if (gpsdkInitResult.mInitErrCode == 0) {
                                sHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runnable.run();
                                    }
                                }, 500l);
                            } else {
                                GPUserResult userResult = new GPUserResult();
                                userResult.mErrCode = 1;
                                obsv.onFinish(userResult);
                            }
                        }
                    });
                }
            }
        } else {
            Log.i(TAG, "login notInMainProcess");
        }

    }

    /**
     * Returns "" outside the main process; the uin getter below follows the same rule.
     */
    @Override
    public String getLoginToken() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "getLoginToken inMainProcess");
            return mBase.getLoginToken();
        } else {
            Log.i(TAG, "getLoginToken notInMainProcess");
        }
        return "";
    }

    @Override
    public String getLoginUin() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "getLoginUin inMainProcess");
            return mBase.getLoginUin();
        } else {
            Log.i(TAG, "getLoginUin notInMainProcess");
        }
        return "";
    }

    /**
     * A context that is not an Activity is replaced by the current activity from
     * ActivityLifeCycleHelper before it is forwarded.
     */
    @Override
    public void reLogin(Context context, IGPUserObsv igpUserObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "reLogin inMainProcess");

            Context tempContext = context;
            if (!(context instanceof Activity)) {
                tempContext = ActivityLifeCycleHelper.getCurrentActivity();
            }

            mBase.reLogin(tempContext, igpUserObsv);
        } else {
            Log.i(TAG, "reLogin notInMainProcess");
        }

    }

    @Override
    public void logout() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "logout inMainProcess");

            // mBase.logout() runs only when beginCall(1) returns true; otherwise the call is
            // logged as ignored.
            boolean canCall = ApiAvoidRecursive.getInstance().beginCall(1);

            //满足调用的条件
            if (canCall) {
                mBase.logout();
            } else {
                Log.i(TAG, "ignore logout");
            }
        } else {
            Log.i(TAG, "logout notInMainProcess");
        }

    }

    /**
     * Unlike most methods here, this one has no process check and always forwards to mBase.
     */
    @Override
    public void destroyAccount(final IGPDestroyAccountObsv igpDestroyAccountObsv) {

        Log.i(TAG, "destroyAccount");
        mBase.destroyAccount(igpDestroyAccountObsv);

    }

    /**
     * Runs InstrumentationManager.checkInjectStatusAndRepair() before handing the payment to the
     * delegate's intercepting buy path. Outside the main process the payment is only logged.
     */
    @Override
    public void buy(GPSDKGamePayment gpsdkGamePayment, IGPPayObsv igpPayObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "buy inMainProcess " + gpsdkGamePayment.toString());

            //触发支付行为前先校验一下
            InstrumentationManager.checkInjectStatusAndRepair();

            mBase.buyWithInterception(gpsdkGamePayment, igpPayObsv);
        } else {
            Log.i(TAG, "buy notInMainProcess " + gpsdkGamePayment.toString());
        }

    }

    @Override
    public void exit(IGPExitObsv igpExitObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "exit inMainProcess");

            //触发退出行为前先校验一下
            InstrumentationManager.checkInjectStatusAndRepair();
            mBase.exit(igpExitObsv);
        } else {
            Log.i(TAG, "exit notInMainProcess");
        }

    }

    /**
     * Does nothing, not even a forward to mBase.
     */
    @Override
    public void closeGameTool() {

    }

    @Override
    public void openCertWindow(final IGPOpenCertWindowObsv igpOpenCertWindowObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "openCertWindow inMainProcess");

            mBase.openCertWindow(igpOpenCertWindowObsv);
        } else {
            Log.i(TAG, "openCertWindow notInMainProcess");
        }

    }

    /**
     * Posts to sHandler, so the observer always receives its result on the main thread, including
     * when this is called from a network callback. A null observer is skipped silently. result
     * becomes mErrCode, and isCert and age fill the info object.
     */
    protected void notifyQueryCerInfoObsv(final IGPQueryCertInfoObsv obsv, final int result, final boolean isCert, final int age) {
        LogTool.i(TAG, "回调实名认证");
        LogTool.i(TAG, "result ： " + result);
        LogTool.i(TAG, "isCert ： " + isCert);
        LogTool.i(TAG, "age ： " + age);

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                //向CP回调实名查询结果
                if (null != obsv) {
                    GPQueryCertResult queryResult = new GPQueryCertResult();
                    queryResult.mErrCode = result;

                    GPQueryCertInfo info = new GPQueryCertInfo();
                    info.mAge = age;
                    info.mHasCertified = isCert;
                    obsv.onQueryCertInfoFinish(queryResult, info);
                }
            }
        });
    }

    /**
     * Fallback cert query sent to the GP server. It sends the delegate's activity,
     * Config.CP_APP_ID, the pid as a string, and the current uin and token. Every failure path
     * reports result 1, not certified, age 0.
     */
    private void queryCertInfoByGuopanServer(final IGPQueryCertInfoObsv obsv) {

        GPServerRequest.queryThirdCertInfoByGuopanServer(
                mBase.getActivity(),
                Config.CP_APP_ID,
                String.valueOf(mBase.getGpPid()),
                getLoginUin(),
                getLoginToken(),
                new IProtoRequestListener() {

                    @Override
                    public void onFailure(int errCode, Object errString) {
                        LogTool.i(TAG, "通过果盘接口查询用户实名失败");
                        notifyQueryCerInfoObsv(obsv, 1, false, 0);
                    }

                    @Override
                    public void onNetException() {
                        LogTool.i(TAG, "通过果盘接口查询用户实名失败");
                        notifyQueryCerInfoObsv(obsv, 1, false, 0);
                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        LogTool.i(TAG, "通过果盘接口查询用户实名成功");
                        // The response is cast to String, and any parse error, including a missing
                        // function_res, is caught and reported as result 1.
                        if (null != response) {

                            String resultsJson = (String) response;

                            LogTool.i(TAG, "果盘查询用户实名接口返回：" + resultsJson);

                            try {
                                JSONObject json = new JSONObject(resultsJson);
                                JSONObject functionRes = json.getJSONObject("function_res");
                                int cmd = functionRes.optInt("cmd");
                                int result = functionRes.optInt("result");
                                // Only cmd 1203 with result 200 carries player data. Any other
                                // pair is reported as result 0, uncertified, age 0, which differs
                                // from the result 1 used for errors.
                                if (cmd == 1203 && result == 200) {

                                    JSONObject player_report_res = functionRes.getJSONObject("player_report_res");
                                    // age and verify_status are required because getInt throws
                                    // when they are missing; birthday is optional and empty when
                                    // absent.
                                    int age = player_report_res.getInt("age");
                                    int status = player_report_res.getInt("verify_status");
                                    String birthday = player_report_res.optString("birthday");

                                    // Example: age 0 with birthday "20000101" recomputes the age
                                    // from the date. A birthday that cannot be parsed gives -1,
                                    // and that -1 is passed to the observer.
                                    if (age <= 0 && !TextUtils.isEmpty(birthday)) {
                                        age = getAgeByBirthday(birthday);
                                    }

                                    // Any non-zero verify_status counts as certified.
                                    notifyQueryCerInfoObsv(obsv, 0, status != 0, age);
                                } else {
                                    notifyQueryCerInfoObsv(obsv, 0, false, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyQueryCerInfoObsv(obsv, 1, false, 0);
                            }
                        } else {
                            notifyQueryCerInfoObsv(obsv, 1, false, 0);
                        }
                    }
                });
    }

    /**
     * Expects an eight-digit yyyyMMdd string and returns -1 for an empty or unparseable input. A
     * new SimpleDateFormat is built per call, so no formatter instance is shared between threads.
     */
    protected int getAgeByBirthday(String birthday) {

        if (TextUtils.isEmpty(birthday)) {
            return -1;
        }

        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMdd");

        int age = -1;
        try {
            age = AgeUtil.getAgeByDate(myFmt2.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return age;
    }

    /**
     * Asks the delegate first. Only an mErrCode of exactly 1 falls back to the server query; any
     * other code, with the local cert and age values, is re-posted to the caller through
     * notifyQueryCerInfoObsv. Outside the main process the observer is never called.
     */
    @Override
    public void queryCertInfo(final IGPQueryCertInfoObsv igpQueryCertInfoObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "queryCertInfo inMainProcess");

            //1.直接走本地代码流程查询
            mBase.queryCertInfo(new IGPQueryCertInfoObsv() {
                @Override
                public void onQueryCertInfoFinish(GPQueryCertResult gpQueryCertResult, GPQueryCertInfo gpQueryCertInfo) {
                    //2.本地实名没有失败就向CP回调本地的结果
                    if (gpQueryCertResult.mErrCode == 1) {
                        //3.本地实名调接口失败了就走果盘后台实名查询
                        queryCertInfoByGuopanServer(igpQueryCertInfoObsv);
                    } else {
                        notifyQueryCerInfoObsv(igpQueryCertInfoObsv, gpQueryCertResult.mErrCode, gpQueryCertInfo.mHasCertified, gpQueryCertInfo.mAge);
                    }
                }
            });
        } else {
            Log.i(TAG, "queryCertInfo notInMainProcess");
        }

    }

    @Override
    public String getAccountName() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "getAccountName inMainProcess");
            return mBase.getAccountName();
        } else {
            Log.i(TAG, "getAccountName notInMainProcess");
        }
        return "";
    }

    @Override
    public void setLogOpen(final boolean isOpen) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "setLogOpen inMainProcess");

            mBase.setLogOpen(isOpen);
        } else {
            Log.i(TAG, "setLogOpen notInMainProcess");
        }

    }

    /**
     * No process check; it always returns the delegate's value.
     */
    @Override
    public PermissionRequestData getThirdSdkPermission() {
        return mBase.getThirdSdkPermission();
    }

    /**
     * Returns "" outside the main process. In the main process the result is derived from
     * meta-data and falls back to the built-in default name when the bundle is missing or the
     * value is empty.
     */
    @Override
    public String getChannelName() {

        String res = "guopan";

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "getChannelName inMainProcess");

            try {
                Bundle metaData = ManifestUtils.getManifestMetaData();
                if (null == metaData) {
                    return res;
                }
                if (metaData.getBoolean("IS_SKIP_GP_SERVER", false)) {
                    // Bundle.getInt returns 0 for a missing key, so a missing xsdk_sub_cid gives
                    // "0". That value is not empty, so the default does not replace it.
                    res = "" + metaData.getInt("xsdk_sub_cid");
                } else {
                    res = metaData.getString("GP_CHANNEL_NAME");
                }

                // Replaces a null or empty GP_CHANNEL_NAME with the default. If an exception
                // occurs, res keeps whatever it held when the exception was thrown.
                if (TextUtils.isEmpty(res)) {
                    res = "guopan";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.i(TAG, "getChannelName notInMainProcess");

            res = "";
        }

        return res;
    }

    @Override
    public String getVersion() {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "getVersion inMainProcess");

            return mBase.getVersion();
        } else {
            Log.i(TAG, "getVersion notInMainProcess");
        }

        // "0" is the version reported outside the main process.
        return "0";
    }

    @Override
    public void setSDKInnerEventObserver(final IGPSDKInnerEventObserver igpsdkInnerEventObserver) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "setSDKInnerEventObserver inMainProcess");

            mBase.setSDKInnerEventObserver(igpsdkInnerEventObserver);
        } else {
            Log.i(TAG, "setSDKInnerEventObserver notInMainProcess");
        }

    }

    /**
     * Modifies the caller's object in place, filling every empty field with a placeholder: "1" for
     * the ids and levels, "unknown" for the nickname, "1服" for the server name. The upload itself
     * is posted to the main handler and runs after this method returns.
     */
    @Override
    public void uploadPlayerInfo(final GPSDKPlayerInfo gpsdkPlayerInfo, final IGPUploadPlayerInfoObsv igpUploadPlayerInfoObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "uploadPlayerInfo inMainProcess " + gpsdkPlayerInfo.toString());


            //内部自己补齐缺失值
            if (TextUtils.isEmpty(gpsdkPlayerInfo.mPlayerId)) {
                gpsdkPlayerInfo.mPlayerId = "1";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mPlayerNickName)) {
                gpsdkPlayerInfo.mPlayerNickName = "unknown";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mServerId)) {
                gpsdkPlayerInfo.mServerId = "1";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mServerName)) {
                gpsdkPlayerInfo.mServerName = "1服";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mGameLevel)) {
                gpsdkPlayerInfo.mGameLevel = "1";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mGameVipLevel)) {
                gpsdkPlayerInfo.mGameVipLevel = "1";
            }

            if (TextUtils.isEmpty(gpsdkPlayerInfo.mPartyName)) {
                // TextUtils.isEmpty is true for null as well, so this line turns a null party name
                // into "".
                gpsdkPlayerInfo.mPartyName = "";
            }

            //触发上报信息行为前先校验一下
            InstrumentationManager.checkInjectStatusAndRepair();

            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBase.uploadPlayerInfo(gpsdkPlayerInfo, igpUploadPlayerInfoObsv);
                }
            });

        } else {
            Log.i(TAG, "uploadPlayerInfo notInMainProcess " + gpsdkPlayerInfo.toString());
        }

    }

    /**
     * Tags the info with type 102 and then reuses uploadPlayerInfo, so the same placeholder
     * filling and posted upload apply.
     */
    @Override
    public void createPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv igpUploadPlayerInfoObsv) {

        if (ProcessUtils.isMainProcess()) {
            Log.i(TAG, "createPlayerInfo inMainProcess " + gpsdkPlayerInfo.toString());

            gpsdkPlayerInfo.mType = 102;

            uploadPlayerInfo(gpsdkPlayerInfo, igpUploadPlayerInfoObsv);
        } else {
            Log.i(TAG, "createPlayerInfo notInMainProcess " + gpsdkPlayerInfo.toString());
        }

    }

    /**
     * Forwarded only when DelegateManager.isHook() returns false.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

        if (!DelegateManager.isHook()) {
            mBase.onActivityResult(activity, requestCode, resultCode, intent);
        }

    }

    @Override
    public void onNewIntent(Activity activity) {

    }

    /**
     * onResume is the only lifecycle callback forwarded to the delegate; the others below are
     * empty.
     */
    @Override
    public void onResume(Activity activity) {

        mBase.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * Forwards only when Config.IS_SKIP_GUOPAN was set from IS_SKIP_GP_SERVER during construction;
     * otherwise the JSON is dropped. setPayResJson below follows the same rule.
     */
    @Override
    public void setLoginResJson(String loginResJson) {

        if (Config.IS_SKIP_GUOPAN) {
            Log.i(TAG, "setLoginResJson");
            mBase.setLoginResJson(loginResJson);

        }


    }

    @Override
    public Map<String, String> getLoginExtendInfo() {

        if (Config.IS_SKIP_GUOPAN) {
            Log.i(TAG, "getLoginExtendInfo");

            return mBase.getLoginExtendInfo();
        } else {
            // When the flag is off, callers get a new empty map instead of null.
            return new HashMap<>();
        }

    }

    @Override
    public void setPayResJson(String payResJson) {

        if (Config.IS_SKIP_GUOPAN) {
            Log.i(TAG, "setPayResJson");
            mBase.setPayResJson(payResJson);
        }


    }

    /**
     * When the flag is off, payChannel is parsed as a JSON object and the payment argument is not
     * used. Example: "{\"k\":1}" yields that object, while a non-JSON string yields null after the
     * exception is printed.
     */
    @Override
    public JSONObject getMoreParamsToPay(String payChannel, GPSDKGamePayment gpsdkGamePayment) {

        if (Config.IS_SKIP_GUOPAN) {
            Log.i(TAG, "getMoreParamsToPay");

            return mBase.getMoreParamsToPay(payChannel, gpsdkGamePayment);
        } else {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(payChannel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

    }

}
