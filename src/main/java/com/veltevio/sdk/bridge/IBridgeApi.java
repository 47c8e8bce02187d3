/*
 * Base class for a channel bridge that mediates between a game and a channel SDK. It does this by
 * sending init, login, player-info, real-name and order requests to a backend through
 * GPServerRequest. Subclasses supply the channel-specific init, login and buy steps, and override
 * the empty hooks. All state from one login flow lives in mDataMap and mGpZUid: login fills them,
 * and order, upload and cert requests read them. The expected order is initBridge (once, with a
 * Context), then initWithInterception, then login, then uploadPlayerInfoWithInterception and
 * buyWithInterception. Results reach the game's observers mostly through the shared main-thread
 * handler.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPOpenCertWindowResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPQueryCertInfo;
import com.veltevio.sdk.access.GPQueryCertResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadCertCallback;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.GpCertInfo;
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
import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.dynamic.delegate.DelegateManager;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.permission.PermissionRequestData;
import com.veltevio.sdk.util.AgeUtil;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.DigitUtils;
import com.veltevio.sdk.util.JsonSpCenter;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.MD5Helper;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.NetTimeUtils;
import com.veltevio.sdk.util.ProcessUtils;
import com.veltevio.sdk.util.SPCenter;
import com.veltevio.sdk.util.StringUtils;
import com.veltevio.sdk.util.ToastUtils;
import com.veltevio.sdk.view.CommonDialog;
import com.veltevio.sdk.view.CommonDialogData;
import com.veltevio.sdk.view.H5PayActivity;
import com.veltevio.sdk.view.LoadingDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接口
 */
public abstract class IBridgeApi implements IGPApi, IExtGPApi {

    /**
     * Log tag shared by every log line in the bridge.
     */
    public static final String TAG = "IBridgeApi";
    /**
     * Manifest meta-data key naming the game's main Activity; lifecycle events are forwarded only
     * for that Activity.
     */
    public static final String META_KEY_MAIN_ACTIVITY = "MAIN_ACTIVITY_NAME";
    /**
     * Manifest meta-data key for a channel pid; this class declares it but does not read it.
     */
    public static final String META_KEY_GP_PID = "gp_pid";
    /**
     * The four GP_3RD keys hold login values returned by the backend's simulated login (or by
     * setLoginResJson). isLogin, getLoginUin, getLoginToken and the order requests read them.
     */
    public static final String KEY_MAP_GP_3RD_LOGIN_KEY = "gp_3rd_loginkey";
    public static final String KEY_MAP_GP_3RD_USER_NAME = "gp_3rd_username";
    public static final String KEY_MAP_GP_3RD_UIN = "gp_3rd_uin";
    public static final String KEY_MAP_GP_3RD_ZUID = "gp_3rd_zuid";

    /**
     * The plain 3RD keys hold the raw values the channel SDK returned before the simulated login.
     * The backend may later replace the uin.
     */
    public static final String KEY_MAP_3RD_LOGIN_KEY = "3rd_loginkey";
    public static final String KEY_MAP_3RD_USER_NAME = "3rd_username";
    public static final String KEY_MAP_3RD_UIN = "3rd_uin";
    /**
     * Holds the extra login map passed to loginSimulation; getLoginExtendInfo returns it.
     */
    public static final String KEY_MAP_GP_3RD_LOGIN_EXT = "3rd_login_ext";

    /**
     * Boolean manifest flag: when true, an SDK logout clears the session and tells the game
     * instead of forcing a restart dialog.
     */
    public static final String META_KEY_GP_IS_GAME_SUPPORT_SWITCH_ACCOUNT = "GP_GAME_SUPPORT_SWITCH_ACCOUNT";
    /**
     * Boolean manifest flag: when false, the bridge re-launches login itself 300 ms after an SDK
     * logout.
     */
    public static final String META_KEY_GP_IS_GAME_SUPPORT_AUTO_LOGIN_AFTER_LOGOUT =
            "GP_GAME_SUPPORT_AUTO_LOGIN_AFTER_LOGOUT";

    /**
     * Screen orientation names for subclasses; nothing in this class reads them.
     */
    public static final String SCREEN_LANDSCAPE = "landscape";
    public static final String SCREEN_PORTRAIT = "portrait";
    public static final String SCREEN_SENSOR = "sensor";
    /**
     * Static handler on the main looper, so every post from here runs on the UI thread whatever
     * thread the network callback used.
     */
    protected static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Canonical class name of the main Activity, read from meta-data. An empty value disables
     * every name-filtered lifecycle forward below.
     */
    public static String MAIN_ACTIVITY_NAME = "";

    /**
     * 判断主Activity的onStop()是否被调用，若被调用，下次onStart()前先补调onRestart()
     */
    private static boolean isInvokeOnStop = false;

    /**
     * Static Context captured by the first initBridge call; network requests for upload, login and
     * cert use it.
     */
    private static Context mContext;
    /**
     * Channel subclasses may set this; this class never reads it.
     */
    protected boolean isLoginSwitchLoginSuccess;
    /**
     * Last observer given to login. injectAfterNotifySDKLogoutSuccess reuses it to re-launch login
     * after an SDK logout.
     */
    protected IGPUserObsv mIBridgeUserObsv;
    /**
     * Game-registered listener for SDK-originated events (logout, account switch); it may be null
     * when the game never registered one.
     */
    protected IGPSDKInnerEventObserver mIGPSDKInnerEventObserver;
    /**
     * Raw "data" string from the order response. getPaySign parses "order_sign" out of it.
     */
    protected String payJsonExt;

    /**
     * Guards initBridge so manifest reading and lifecycle registration happen once per instance.
     */
    private boolean mIsInitBridge = false;
    /**
     * Login session data keyed by the KEY_MAP constants. Values are Strings except the login-ext
     * entry, which is a Map.
     */
    protected HashMap<String, Object> mDataMap = new HashMap<>();
    /**
     * 渠道标识
     */
    protected int gp_pid = 108;
    /**
     * 游戏是否支持切换账号，false不支持、true支持
     */
    protected boolean isGameSupportSwitchAccount = false;
    /**
     * 游戏是否支持登出后自动登录，不支持时由SDK重新拉起登录
     */
    protected boolean isGameSupportAutoLoginAfterLogout = false;
    /**
     * Static switch: when true, a backend-flagged web payment opens H5PayActivity instead of
     * calling the channel buy.
     */
    protected static boolean isJump = true;
    /**
     * Static map that a successful login marks false for currentPlayerKey; this class only writes
     * it.
     */
    private static HashMap<String, Boolean> enterMap = new HashMap<>();
    /**
     * Key used when login marks enterMap; nothing in this class reassigns it.
     */
    private static String currentPlayerKey = "";
    /**
     * 渠道初始化中
     */
    protected boolean mIsInitializing = false;
    /**
     * 标识渠道是否通过自有sdk初始化成功
     */
    protected boolean mIsInitThirdSdkSuccess = false;
    /**
     * 标识渠道是否通过自有sdk登陆成功
     */
    protected boolean mIsThirdSdkLoginSuccess = false;
    /**
     * 标识渠道是否通过自有sdk支付成功
     */
    protected boolean mIsThirdSdkBuySuccess = false;
    /**
     * 标识渠道登出是否SDK内退出的
     */
    protected boolean mIsThirdSdkInnerLogout = false;
    /**
     * 模拟登录返回的zuid，下单和上报时使用
     */
    protected String mGpZUid = "";
    /**
     * URL from the last order response that asked for a web payment. It keeps its old value when a
     * later response does not ask for one.
     */
    protected String payUrl = "";

    /**
     * Declares the storage write permission, with a display label, that the channel SDK needs to
     * have requested before use.
     */
    @Override
    public PermissionRequestData getThirdSdkPermission() {
        // Maps each permission name to the label shown to the player.
        Map<String, String> requestPermissions = new HashMap<>();
        requestPermissions.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        return new PermissionRequestData().setRequestPermission(requestPermissions);
    }

    /**
     * 判断渠道是否初始化成功
     *
     * @return
     */
    public boolean hasInit() {
        // Set true only in initWithInterception when the channel init reports error code 0.
        return mHasInit;
    }

    /**
     * True from the start of a channel init attempt until it succeeds. Failed attempts keep it
     * true while retrying.
     */
    public boolean isInitializing() {
        return mIsInitializing;
    }

    /**
     * 标识游戏是否调用logout接口
     */
    protected boolean mIsInvokeLogout = false;

    /**
     * 标识初始化是否成功
     */
    protected boolean mHasInit = false;

    /**
     * 初始化
     *
     * @param context
     */
    public void initBridge(Context context) {
        // Only the first call does anything; later calls keep the first Context and the first
        // manifest values.
        if (!mIsInitBridge) {
            mContext = context;
            // Reads MAIN_ACTIVITY_NAME and registers lifecycle forwarding before the manifest
            // flags are read.
            initLifeCycleListener();

            // A missing meta-data bundle leaves both game-support flags false.
            Bundle bundle = ManifestUtils.getManifestMetaData();
            if (bundle != null) {
                isGameSupportSwitchAccount = bundle.getBoolean(META_KEY_GP_IS_GAME_SUPPORT_SWITCH_ACCOUNT, false);
                isGameSupportAutoLoginAfterLogout =
                        bundle.getBoolean(META_KEY_GP_IS_GAME_SUPPORT_AUTO_LOGIN_AFTER_LOGOUT, false);
            }
            mIsInitBridge = true;
        }
    }

    @Override
    public void configure(int pid) {
        Log.i(TAG, "invoke configure");
    }

    /**
     * Registers a DelegateManager lifecycle listener that forwards main-Activity events to the
     * overridable onXxx methods. The result callback is forwarded for every Activity.
     */
    protected void initLifeCycleListener() {
        Bundle bundle = ManifestUtils.getManifestMetaData();
        if (null != bundle) {
            // An absent key gives null here, which is normalised to "" so the later isEmpty checks
            // hold.
            MAIN_ACTIVITY_NAME = bundle.getString(META_KEY_MAIN_ACTIVITY);
            if (StringUtils.isEmpty(MAIN_ACTIVITY_NAME)) {
                MAIN_ACTIVITY_NAME = "";
            }
        }

        Log.d(TAG, "initLifeCycleListener");
        DelegateManager.addActivityLifeCycleCallbacks(new DelegateManager.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every callback below logs the class name plus hashCode, so separate instances of
                // one Activity can be told apart in logs.
                Log.i(TAG, "onActivityCreated: " + activity.getClass().getName() + "@" + activity.hashCode());
                Log.i(TAG, "onActivityCreated: MAIN_ACTIVITY_NAME=" + MAIN_ACTIVITY_NAME);
                Log.i(TAG, "onActivityCreated: activity.getClass().getCanonicalName()=" + activity.getClass()
                        .getCanonicalName());
                // The match is case-insensitive against the canonical name, so the meta-data value
                // must be the fully qualified class name.
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onCreate(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i(TAG, "onActivityDestroyed: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onDestroy(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i(TAG, "onActivityPaused: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onPause(activity);
                }
            }

            @Override
            public void onActivityRestarted(Activity activity) {
                Log.i(TAG, "onActivityRestarted: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onRestart(activity);
                }
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                Log.i(TAG, "onActivityResult: " + activity.getClass().getName() + "@" + activity.hashCode());
                // No main-Activity filter here, so subclasses receive activity results from any
                // Activity that DelegateManager reports.
                IBridgeApi.this.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i(TAG, "onActivityResumed: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onResume(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Not logged, unlike the other events; it is forwarded only for the main Activity.
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onSaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.i(TAG, "onActivityStarted: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    // A stop seen earlier means this start is a return from background, so
                    // onRestart is replayed before onStart and the flag is reset.
                    if (isInvokeOnStop) {
                        IBridgeApi.this.onRestart(activity);
                        isInvokeOnStop = false;
                    }
                    IBridgeApi.this.onStart(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.i(TAG, "onActivityStopped: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    IBridgeApi.this.onStop(activity);
                    // Set after onStop so the next onActivityStarted knows to call onRestart
                    // first.
                    isInvokeOnStop = true;
                }
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                Log.i(TAG, "onNewIntent: " + activity.getClass().getName() + "@" + activity.hashCode());
                if (!StringUtils.isEmpty(MAIN_ACTIVITY_NAME) && MAIN_ACTIVITY_NAME.equalsIgnoreCase(activity.getClass()
                        .getCanonicalName())) {
                    // Both the deprecated one-argument overload and the Intent overload are
                    // called, so subclasses overriding either one receive the event.
                    IBridgeApi.this.onNewIntent(activity);
                    IBridgeApi.this.onNewIntent(activity, intent);
                }
            }
        });
    }

    /**
     * 包装初始化, 处理并发问题和重试机制
     *
     * @param appId    游戏appId
     * @param appKey   游戏appKey
     * @param observer
     */
    public void initWithInterception(final Context context, final String appId, final String appKey,
            final IGPSDKInitObsv observer) {
        //初始化渠道sdk，失败时重试
        final Runnable notifyGameInitSuccess = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread via sHandler. It starts the channel init, and it is the
                // single place where the game's init observer is notified.
                Log.i(TAG, "init current activity: " + getActivity());
                /**
                 * 如果这时候正在初始化中，就忽略本次请求
                 */
                if (mIsInitializing) {
                    Log.i(TAG, "initializing ignore");
                    return;
                }
                mIsInitializing = true;
                // The observer passed to initSdk retries with itself on any non-zero code. The
                // game's observer therefore only ever sees a success, and mIsInitializing stays
                // true between attempts.
                initSdk(context, appId, appKey, new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult result) {
                        if (result.mInitErrCode == 0) {
                            mHasInit = true;
                            mIsInitializing = false;
                            observer.onInitFinish(result);
                        } else {
                            mIsInitializing = true;
                            initSdk(context, appId, appKey, this);
                        }
                    }
                });
            }
        };

        // Backend init runs first. Failure, network error, non-200 result or parse error all fall
        // through to the channel init, so the backend is not a hard dependency.
        GPServerRequest.initRequest(context, gp_pid, new IProtoRequestListener() {
            @Override
            public void onFailure(int errCode, Object errString) {
                Log.i(TAG, "初始化失败--3:" + errCode + "|" + errString);
                sHandler.post(notifyGameInitSuccess);
            }

            @Override
            public void onNetException() {
                Log.i(TAG, "初始化失败--4");
                sHandler.post(notifyGameInitSuccess);
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                Log.i(TAG, "初始化回调拉");
                try {
                    if (CheckList.isLogOpen) {
                        Log.i(TAG, "init res json: \n" + result);
                    }
                    // The expected response shape is
                    // {"function_res":{"result":200,"cmd":CMD_INIT,"init_res":{...}}}; a missing
                    // field throws into the catch below.
                    JSONObject functionRes = new JSONObject((String) result).getJSONObject("function_res");
                    JSONObject backResJson;
                    int res = functionRes.getInt("result");

                    // Both the status code and the echoed command must match; otherwise the
                    // response is treated as a failure and channel init proceeds.
                    if (res == 200 && functionRes.getInt("cmd") == GPServerRequest.CMD_INIT) {
                        Log.i(TAG, "初始化成功");
                        backResJson = functionRes.getJSONObject("init_res");
                        // intercept == 1 blocks the game. In that case the channel init runnable
                        // is never posted from this branch, so the game's init observer is not
                        // called.
                        int interceptFlag = backResJson.getInt("intercept");
                        if (interceptFlag == 1) {
                            // A missing intercept_type defaults to 0, the message dialog.
                            int interceptType = backResJson.has("intercept_type") ?
                                    backResJson.getInt("intercept_type") : 0;
                            if (interceptType == 0) { // 对话框提示
                                final String msg = backResJson.getString("msg");
                                sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonDialogData dialogData = new CommonDialogData();
                                        dialogData.isSingleBtn = true;
                                        dialogData.positiveBtnString = "确定";
                                        dialogData.content = msg;
                                        dialogData.positiveBtnListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Confirming the dialog sends the user to the home
                                                // screen and then ends the process.
                                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                                intent.addCategory(Intent.CATEGORY_HOME);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ApplicationUtils.getApplication().startActivity(intent);
                                                System.exit(0);
                                            }
                                        };
                                        new CommonDialog().show(getActivity(), dialogData);
                                    }
                                });
                            } else { //阻塞界面提示
                                sHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any other intercept type shows a loading dialog that
                                        // this code never dismisses.
                                        new LoadingDialog().show("初始化中…");
                                    }
                                });
                            }
                        } else {
                            sHandler.post(notifyGameInitSuccess);
                        }
                        // Optional block: logs the IP the backend saw and, when toast is 1, shows
                        // it to the player.
                        JSONObject ipObject = backResJson.optJSONObject("ip_res");
                        if (ipObject != null) {
                            String ip = ipObject.getString("ip");
                            boolean needToast = ipObject.optInt("toast", 0) == 1;
                            Log.i("check_ip", "my game ip is: " + ip);
                            if (needToast) {
                                ToastUtils.show("游戏初始化中：" + ip);
                            }
                        }
                    } else {
                        Log.i(TAG, "初始化失败--1");
                        sHandler.post(notifyGameInitSuccess);
                    }
                } catch (Exception ex) {
                    Log.i(TAG, "初始化失败--2");
                    sHandler.post(notifyGameInitSuccess);
                }
            }
        });
    }

    @Override
    public void login(final Context context, final IGPUserObsv observer) {
        // Saved so an SDK-side logout can re-launch login with the same observer later.
        mIBridgeUserObsv = observer;
        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
            Log.i(TAG, "login current activity: " + activity.getClass().getName());
        } else {
            // A non-Activity context falls back to the Activity currently tracked by
            // ActivityLifeCycleHelper.
            activity = getActivity();
            Log.i(TAG, "login current activity: " + activity.getClass().getName());
        }
        // Releases the gate that notifySDKLogoutSuccess takes with beginCall(1), so a later SDK
        // logout is handled again.
        ApiAvoidRecursive.getInstance().finishCall(1);
        // A new login cancels the "game called logout" state, so channel logout events are
        // reported to the game again.
        mIsInvokeLogout = false;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Passes the resolved Activity on with a wrapping observer, posted to the main
                // thread.
                login(activity, new IGPUserObsv() {
                    @Override
                    public void onFinish(GPUserResult result) {
                        // On success (code 0) the current player key is marked as not yet entered
                        // before the game is told.
                        if (result.mErrCode == 0) {
                            enterMap.put(currentPlayerKey, false);
                        }
                        observer.onFinish(result);
                    }
                });
            }
        });
    }

    /**
     * The lifecycle hooks below are empty; channel subclasses override the ones their SDK needs,
     * called through initLifeCycleListener.
     */
    @Override
    public void closeGameTool() {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    @Deprecated
    public void onNewIntent(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultIntent) {
    }

    @Override
    public void logout() {
        // Sets mIsInvokeLogout so the logout event the channel SDK may raise next is not echoed
        // back to the game. Clearing mDataMap makes isLogin false at once.
        Log.i(TAG, "invoke logout");
        mIsInvokeLogout = true;
        mDataMap.clear();
    }

    @Override
    public boolean isLogin() {
        Log.i(TAG, "invoke isLogin");
        Log.i(TAG, "isLogin " + String.valueOf(mDataMap.get(KEY_MAP_GP_3RD_UIN) != null && !StringUtils.isEmpty((String)
                mDataMap.get(KEY_MAP_GP_3RD_UIN))));
        // Logged-in means the backend-assigned uin (gp_3rd_uin) is a non-empty String. The raw
        // channel uin alone does not count.
        return mDataMap.get(KEY_MAP_GP_3RD_UIN) != null && !StringUtils.isEmpty(
                (String) mDataMap.get(KEY_MAP_GP_3RD_UIN));
    }

    @Override
    @Deprecated
    public void createPlayerInfo(GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv observer) {
        // Deprecated and does nothing beyond logging; role reporting goes through
        // uploadPlayerInfoWithInterception.
        Log.i(TAG, "createPlayerInfo");
    }


    /**
     * 统一处理上传角色信息
     * - 已登录时缓存角色信息并异步上报，立即回调成功
     * - 未登录时回调失败
     *
     * @param playerInfo
     * @param observer   渠道上报角色信息回调
     */
    public void uploadPlayerInfoWithInterception(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        // The game gets result 0 right away while the real upload runs afterwards. A failed upload
        // therefore never reaches this observer.
        if (isLogin()) {
            // Caches the role creation time and level before the upload is queued.
            saveGPSDKPlayerInfo(playerInfo);
            final GPSDKPlayerInfo gpsdkPlayerInfo = playerInfo;
            final IGPUploadPlayerInfoObsv obsv = observer;
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadPlayerInfo(gpsdkPlayerInfo, obsv);
                }
            });
            // Result 0 is posted to the game independently of the upload posted just above.
            notifyGuopanUploadInfoObsv(observer, 0);
        } else {
            // Result 1 means no backend uin exists yet; nothing is cached or sent.
            notifyGuopanUploadInfoObsv(observer, 1);
            Log.i(TAG, "uploadPlayerInfoWithInterception : have not login");
        }
    }

    /**
     * 上传角色数据，与上次上报成功的数据相同时不上报
     *
     * @param playerInfo 角色信息 {@link GPSDKPlayerInfo}
     * @param observer   上传结果回调 {@link IGPUploadPlayerInfoObsv}
     */
    @Override
    public void uploadPlayerInfo(final GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer) {
        // Sends role data only when one of the five fields differs from the last successful
        // upload, which is kept in SPCenter.
        Log.i(TAG, "uploadPlayerInfo");

        // Stored even when the upload is skipped, so subclasses see the latest role.
        mGPSDKPlayerInfo = playerInfo;

        GPSDKPlayerInfo lastPlayerInfo = new GPSDKPlayerInfo();
        // "-1" is the default for never-uploaded data, so the first call for a device always
        // differs and is sent.
        lastPlayerInfo.mGameLevel = SPCenter.getString("SP_PLAYER_LEVEL", "-1");
        lastPlayerInfo.mPlayerId = SPCenter.getString("SP_PLAYER_ID", "-1");
        lastPlayerInfo.mPlayerNickName = SPCenter.getString("SP_PLAYER_NICKNAME", "-1");
        lastPlayerInfo.mServerId = SPCenter.getString("SP_SERVER_ID", "-1");
        lastPlayerInfo.mServerName = SPCenter.getString("SP_SERVER_NAME", "-1");

        // 数据是否有变化
        if (!playerInfo.mGameLevel.equals(lastPlayerInfo.mGameLevel)
                || !playerInfo.mPlayerId.equals(lastPlayerInfo.mPlayerId)
                || !playerInfo.mPlayerNickName.equals(lastPlayerInfo.mPlayerNickName)
                || !playerInfo.mServerId.equals(lastPlayerInfo.mServerId)
                || !playerInfo.mServerName.equals(lastPlayerInfo.mServerName)
        ) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The payload carries the partner id, the app id, the backend uin and the zuid
                // from the simulated login, with the role data nested under player_info.
                jsonObject.put("partner_id", gp_pid);
                jsonObject.put("appid", Config.CP_APP_ID);
                jsonObject.put("game_uin", mDataMap.get(KEY_MAP_GP_3RD_UIN));
                jsonObject.put("zuid", mGpZUid);

                JSONObject playerInfoJson = new JSONObject();
                playerInfoJson.put("player_id", playerInfo.mPlayerId);
                playerInfoJson.put("player_nickname", playerInfo.mPlayerNickName);
                playerInfoJson.put("player_level", playerInfo.mGameLevel);
                playerInfoJson.put("server_id", playerInfo.mServerId);
                playerInfoJson.put("server_name", playerInfo.mServerName);
                playerInfoJson.put("game_ext", playerInfo.mExt);
                jsonObject.put("player_info", playerInfoJson);

                JSONObject extJsonObject = new JSONObject();
                // Subclasses can add channel-specific fields under "ext"; by default it is an
                // empty object.
                injectMoreParamsToUpLoadPlayerInfo(extJsonObject);
                jsonObject.put("ext", extJsonObject);

                GPServerRequest.uploadPlayerInfoRequest(mContext, gp_pid, jsonObject.toString().getBytes("utf-8"),
                        new IProtoRequestListener() {
                            @Override
                            public void onFailure(int errCode, Object errString) {
                                Log.i(TAG, "上报失败");
                            }

                            @Override
                            public void onNetException() {
                                Log.i(TAG, "上报失败");
                            }

                            @Override
                            public void onSuccess(int statusCode, Object result) {
                                Log.i(TAG, "上报角色信息回调拉");
                                try {
                                    if (CheckList.isLogOpen) {
                                        Log.i(TAG, "upload res json: \n" + result);
                                    }
                                    JSONObject functionRes = new JSONObject((String) result).getJSONObject(
                                            "function_res");
                                    int res = functionRes.getInt("result");

                                    // Only a 200 result stores the new values. A failed upload
                                    // leaves the old ones, so the same data is retried on the next
                                    // call.
                                    if (res == 200) {
                                        Log.i(TAG, "上报成功");
                                        SPCenter.putString("SP_PLAYER_LEVEL", playerInfo.mGameLevel);
                                        SPCenter.putString("SP_PLAYER_ID", playerInfo.mPlayerId);
                                        SPCenter.putString("SP_PLAYER_NICKNAME", playerInfo.mPlayerNickName);
                                        SPCenter.putString("SP_SERVER_ID", playerInfo.mServerId);
                                        SPCenter.putString("SP_SERVER_NAME", playerInfo.mServerName);
                                    } else {
                                        Log.i(TAG, "上报失败");
                                    }
                                } catch (Exception ex) {
                                    Log.i(TAG, "上报失败");
                                }
                            }
                        }
                );
            } catch (Exception e) {
                // Request-building errors such as JSON or encoding failures are only printed; the
                // game is not notified from this method.
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存角色创建时间和等级
     *
     * @param playerInfo
     */
    protected void saveGPSDKPlayerInfo(GPSDKPlayerInfo playerInfo) {
        // Cache keys are "<playerId>_create_time" and "<playerId>_level" in JsonSpCenter.
        String id = playerInfo.mPlayerId;
        //缓存角色创建时间
        String createTimeString = id + "_create_time";
        // The create time is written once per player id, at the first sighting. It stores
        // NetTimeUtils.getTime()/1000, so 123456789 becomes 123456.
        if (!JsonSpCenter.getInstance().contains(createTimeString)) {
            Log.i(TAG, "do not hit cache");
            JsonSpCenter.getInstance().putLong(createTimeString, NetTimeUtils.getTime() / 1000L);
            JsonSpCenter.getInstance().putString(id + "_level", playerInfo.mGameLevel);
        }
        //缓存角色等级
        JsonSpCenter.getInstance().putString(id + "_level", playerInfo.mGameLevel);
    }


    /**
     * 注册渠道游戏内事件监听
     *
     * @param observer
     */
    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        // Replaces any earlier observer; notifySDKLogoutSuccess and notifySDKSwitchAccountSuccess
        // call it.
        this.mIGPSDKInnerEventObserver = observer;
    }

    @Override
    public String getChannelName() {
        Log.i(TAG, "getChannelName");
        // Fixed channel name for this base bridge; subclasses may override it.
        return "guopan";
    }

    @Override
    public String getVersion() {
        Log.i(TAG, "invoke getVersion");
        return "4.0.2";
    }

    /**
     * 带拦截的支付接口
     *
     * @param gpsdkGamePayment
     * @param observer
     */
    public void buyWithInterception(GPSDKGamePayment gpsdkGamePayment, IGPPayObsv observer) {
        // Every purchase first creates a backend order; the channel buy runs only after that
        // succeeds.
        simulatePayment(gpsdkGamePayment, observer);
    }

    @Override
    public Map<String, String> getLoginExtendInfo() {
        // Unchecked cast of the map passed to loginSimulation. It returns null if no login ext was
        // given.
        return ((Map<String, String>) mDataMap.get(KEY_MAP_GP_3RD_LOGIN_EXT));
    }

    public int getThirdPartnerId() {
        return gp_pid;
    }

    /**
     * 下单金额是否按向上取整的整数上报，默认保留两位小数
     *
     * @return
     */
    public boolean isBuyMoneyInteger() {
        // Subclasses return true when their channel needs whole-unit amounts; simulatePayment then
        // rounds prices up.
        return false;
    }

    @Override
    public void setPayResJson(String resJson) {
        // Only notify_url is used from this JSON, and it replaces mNotifyUrl only when non-empty.
        Log.i(TAG, "setPayResJson:" + resJson.toString());
        //解析resJson
        try {
            JSONObject jsonObject = new JSONObject(resJson);
            String notifyUrl = jsonObject.optString("notify_url");
            if (!TextUtils.isEmpty(notifyUrl)) {
                mNotifyUrl = notifyUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否打开日志
     *
     * @param isOpen 是否打开标志
     */
    @Override
    public void setLogOpen(boolean isOpen) {
        Log.i(TAG, "invoke setLogOpen");
        // Switches LogTool output; plain Log calls in this class are not affected.
        LogTool.setLogOn(isOpen);
    }

    @Override
    public void exit(final IGPExitObsv observer) {
        Log.i(TAG, "exit");
        // The confirm dialog is built on the current Activity and cannot be cancelled with back,
        // so the player must choose one of its two buttons.
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Overridable, so a channel can run its own exit flow instead of reporting
                        // result 1 directly.
                        onClickExitPositiveButton(observer);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Result code 7 tells the game the player cancelled the exit.
                        notifyGuopanExitObsv(observer, 7);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public void onClickExitPositiveButton(final IGPExitObsv observer) {
        // Default: result 1, meaning the game should exit.
        notifyGuopanExitObsv(observer, 1);
    }

    @Override
    public String getLoginUin() {
        Log.i(TAG, "invoke getLoginUin");
        // Returns "" instead of null when no backend uin is stored.
        return mDataMap.get(KEY_MAP_GP_3RD_UIN) != null ? (String) mDataMap.get(KEY_MAP_GP_3RD_UIN) : "";
    }

    /**
     * 有用户名时返回用户名，否则返回uin的MD5前12位
     */
    @Override
    public String getAccountName() {
        Log.i(TAG, "invoke getAccountName");
        String userID = "";
        try {
            // Prefers the backend-provided user name. Otherwise it takes 12 characters of the
            // uin's MD5; any exception leaves "" as the result.
            if (!TextUtils.isEmpty((String) mDataMap.get(KEY_MAP_GP_3RD_USER_NAME))) {
                userID = (String) mDataMap.get(KEY_MAP_GP_3RD_USER_NAME);
            } else {
                userID = MD5Helper.encode(getLoginUin()).substring(0, 12);
            }
        } catch (Exception e) {

        }

        return userID;
    }

    @Override
    public String getLoginToken() {
        Log.i(TAG, "invoke getLoginToken");
        // Returns the backend login key from the simulated login, or "" when it is absent.
        return mDataMap.get(KEY_MAP_GP_3RD_LOGIN_KEY) != null ? (String) mDataMap.get(KEY_MAP_GP_3RD_LOGIN_KEY) : "";
    }

    /**
     * All notifyGuopan*Obsv helpers post to sHandler, so the callback runs later on the main
     * thread even when called from it. A null observer is skipped.
     */
    protected void notifyGuopanExitObsv(final IGPExitObsv obsv, final int result) {
        if (obsv != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    GPExitResult exitResult = new GPExitResult();
                    exitResult.mResultCode = result;
                    obsv.onExitFinish(exitResult);
                }
            });
        }
    }

    protected void notifyGuopanInitObsv(final IGPSDKInitObsv obsv, final int result) {
        if (obsv != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    GPSDKInitResult initResult = new GPSDKInitResult();
                    initResult.mInitErrCode = result;
                    obsv.onInitFinish(initResult);
                    // Logged after the callback so the log line follows the game's handling.
                    Log.i(TAG, "通知游戏初始化结果: " + result);
                }
            });
        }
    }

    protected void notifyGuopanUserObsv(final IGPUserObsv observer, final int resultCode) {
        if (observer != null) {
            sHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            GPUserResult result = new GPUserResult();
                            result.mErrCode = resultCode;
                            observer.onFinish(result);
                        }
                    }
            );
        }
    }

    /**
     * Builds a result without notifying anyone, for subclasses that call the observer themselves.
     */
    protected GPUserResult makeGPUserResult(int resultCode) {
        GPUserResult result = new GPUserResult();
        result.mErrCode = resultCode;
        return result;
    }

    /**
     * Shortcut for channels without login extras: uses this bridge's gp_pid as the third-party
     * pid.
     */
    protected void put3rdUserInfoInMap_simulateLogin(String uid, String userName, String loginKey,
            IGPUserObsv userObsv) {
        loginSimulation(uid, userName, loginKey, gp_pid, null, userObsv);
    }

    /**
     * 模拟登陆
     *
     * @param uid       第三方uid
     * @param userName  第三方userName
     * @param loginKey  第三方loginKey
     * @param thirdPid  第三方pid
     * @param loginExt  第三方login返回数据中的特殊数据
     * @param observer  登录结果回调
     */
    protected void loginSimulation(String uid, String userName, String loginKey, int thirdPid,
            Map<String, String> loginExt, final IGPUserObsv observer) {
        // Records the channel's credentials and exchanges them at the backend for the gp_3rd
        // values. It then checks real-name info before reporting success; each failure path calls
        // onLoginSimulationFail and then returns code 1.
        LogTool.i(TAG, "第三方sdk登陆成功,开始模拟登陆, gp_pid = " + gp_pid);
        LogTool.i(TAG, "uid=" + uid);
        LogTool.i(TAG, "userName=" + userName);
        // The token is masked in logs; only whether it is empty shows.
        LogTool.i(TAG, "token=" + (TextUtils.isEmpty(loginKey) ? "" : "******"));

        mDataMap.put(KEY_MAP_3RD_LOGIN_KEY, loginKey);
        mDataMap.put(KEY_MAP_3RD_USER_NAME, userName);
        mDataMap.put(KEY_MAP_3RD_UIN, uid);

        // Set as soon as the channel login succeeded, before the backend answers.
        mIsThirdSdkLoginSuccess = true;
        try {
            if (CheckList.isLogOpen) {
                Log.i(TAG, "3rd_username = " + mDataMap.get(KEY_MAP_3RD_USER_NAME));
                Log.i(TAG, "3rd_loginKey = ******");
                Log.i(TAG, "3rd_uin = " + mDataMap.get(KEY_MAP_3RD_UIN));
                Log.i(TAG, "3rd_pid = " + thirdPid);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_ver_name", ApplicationUtils.getAppVersionName(getContext()));
            jsonObject.put("game_ver_code", ApplicationUtils.getAppVersionCode(getContext()));
            jsonObject.put("3rd_pid", thirdPid);
            jsonObject.put("3rd_uin", uid);
            jsonObject.put("3rd_username", userName);
            jsonObject.put("3rd_loginkey", loginKey);
            // Extra channel fields are kept for getLoginExtendInfo and merged into the request at
            // top level. Because they are put after the standard keys, a same-named extra
            // overwrites them.
            if (null != loginExt) {
                mDataMap.put(KEY_MAP_GP_3RD_LOGIN_EXT, loginExt);
                for (String key : loginExt.keySet()) {
                    jsonObject.put(key, loginExt.get(key));
                }
            }

            GPServerRequest.loginSimulationRequest(mContext, jsonObject.toString().getBytes("utf-8"),
                    new IProtoRequestListener() {
                        @Override
                        public void onFailure(int errCode, Object errString) {
                            onLoginSimulationFail();
                            notifyGuopanUserObsv(observer, 1);
                            ToastUtils.show("gp登录失败::null");
                            Log.i(TAG, "模拟登陆失败 on failure:" + errCode + "|" + errString);
                        }

                        @Override
                        public void onNetException() {
                            onLoginSimulationFail();
                            notifyGuopanUserObsv(observer, 1);
                            Log.i(TAG, "模拟登陆失败 on net exception");
                        }

                        @Override
                        public void onSuccess(int statusCode, Object result) {
                            Log.i(TAG, "模拟登陆回调啦");
                            try {
                                if (CheckList.isLogOpen) {
                                    Log.i(TAG, "loginResp json: \n" + result);
                                }
                                JSONObject functionRes = new JSONObject((String) result).getJSONObject("function_res");
                                int errCode = functionRes.getInt("result");

                                // This endpoint reports success as result 0, unlike the 200 used
                                // by init, upload and order.
                                if (errCode == 0) {
                                    JSONObject thirdRes = functionRes.getJSONObject("3rd_login_res");
                                    // getString throws if any of the three gp_3rd fields is
                                    // missing, which sends control to the catch and a login
                                    // failure.
                                    mDataMap.put(KEY_MAP_GP_3RD_LOGIN_KEY, thirdRes.getString(KEY_MAP_GP_3RD_LOGIN_KEY));
                                    mDataMap.put(KEY_MAP_GP_3RD_UIN, thirdRes.getString(KEY_MAP_GP_3RD_UIN));
                                    mDataMap.put(KEY_MAP_GP_3RD_USER_NAME,
                                            thirdRes.getString(KEY_MAP_GP_3RD_USER_NAME));
                                    // 后台返回了非空的3rd_uin时，以后台返回的为准
                                    if (thirdRes.has(KEY_MAP_3RD_UIN) &&
                                            !TextUtils.isEmpty(thirdRes.optString(KEY_MAP_3RD_UIN))) {
                                        mDataMap.put(KEY_MAP_3RD_UIN, thirdRes.optString(KEY_MAP_3RD_UIN));
                                    }
                                    // The zuid is optional here, but it is sent later with orders
                                    // and uploads; when absent, the previous value stays.
                                    if (thirdRes.has(KEY_MAP_GP_3RD_ZUID)) {
                                        mGpZUid = thirdRes.getString(KEY_MAP_GP_3RD_ZUID);
                                    }
                                    if (CheckList.isLogOpen) {
                                        Log.i(TAG,
                                                "gp_3rd_username = " + mDataMap.get(KEY_MAP_GP_3RD_USER_NAME));
                                        Log.i(TAG,
                                                "gp_3rd_loginKey = ******");
                                        Log.i(TAG, "gp_3rd_uin = " + mDataMap.get(KEY_MAP_GP_3RD_UIN));
                                    }
                                    // Subclass hook before the game is told; an exception from it
                                    // turns the login into a failure via the catch below.
                                    onLoginSimulationSuccess(thirdRes);

                                    // Success is reported only after the real-name query. The
                                    // query is resolved by queryCertInfo, which this class itself
                                    // does not define.
                                    queryCertInfo(new IGPQueryCertInfoObsv() {
                                        @Override
                                        public void onQueryCertInfoFinish(GPQueryCertResult result,
                                                GPQueryCertInfo info) {

                                            // Error code 1 means the query failed. The login still
                                            // counts as successful, and no cert info is uploaded.
                                            if (result.mErrCode == 1) {
                                                LogTool.i(TAG, "查询实名失败，so通知模拟登录成功");
                                                onLoginSimulationNotifySuccess(observer);
                                            } else {
                                                // Otherwise the certified flag (as 1 or 0) and age
                                                // are sent to the backend first.
                                                uploadCertInfoInternal(
                                                        new GpCertInfo()
                                                                .setVerify_status(info.mHasCertified ? 1 : 0)
                                                                .setAge(info.mAge),
                                                        new GPUploadCertCallback() {
                                                            @Override
                                                            public void onResult(boolean success) {
                                                                LogTool.i(TAG, "上传实名信息：" + success);
                                                                // The game gets success whether or not the cert
                                                                // upload succeeded; the result is only logged.
                                                                onLoginSimulationNotifySuccess(observer);
                                                            }
                                                        });
                                            }
                                        }
                                    });
                                } else {
                                    onLoginSimulationFail();
                                    Log.i(TAG, "模拟登陆失败 result = " + functionRes.toString());
                                    ToastUtils.show("gp登录失败:" + errCode);
                                    notifyGuopanUserObsv(observer, 1);
                                }
                            } catch (Exception e) {
                                // Parse errors in the response also end as login failure code 1
                                // with a toast.
                                ToastUtils.show("gp login error 1");
                                Log.i(TAG, "模拟登陆失败1");
                                e.printStackTrace();
                                onLoginSimulationFail();
                                notifyGuopanUserObsv(observer, 1);
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors building the request, such as JSON or encoding failures, end the same way
            // before any request is sent.
            e.printStackTrace();
            Log.i(TAG, "模拟登陆失败2" + e);
            onLoginSimulationFail();
            notifyGuopanUserObsv(observer, 1);
        }
    }

    /**
     * Subclass hook run on every simulated-login failure path, before the game's observer is
     * notified.
     */
    protected void onLoginSimulationFail() {
    }

    /**
     * 模拟登陆成功后、通知游戏前的处理
     *
     * @param response 模拟登陆的返回值
     */
    protected void onLoginSimulationSuccess(JSONObject response) throws Exception {
    }

    /**
     * Overridable final step of a successful login; the default posts result 0 to the game.
     */
    protected void onLoginSimulationNotifySuccess(final IGPUserObsv observer) {
        Log.i(TAG, "模拟登陆成功");
        notifyGuopanUserObsv(observer, 0);
    }

    // 角色创建时间
    protected long getRoleCreateTime(GPSDKPlayerInfo playerInfo) {
        // Returns the cached create time in seconds, writing the current network time first if the
        // player has none.
        Log.i(TAG, "invoke getRoleCreateTime");
        String id = playerInfo.mPlayerId;
        String createTimeString = id + "_create_time";
        if (!JsonSpCenter.getInstance().contains(createTimeString)) {
            Log.i(TAG, "do not hit cache");
            JsonSpCenter.getInstance().putLong(createTimeString, NetTimeUtils.getTime() / 1000L);
        } else {
            Log.i(TAG, "hit cache " + JsonSpCenter.getInstance().getLong(createTimeString));
        }
        return JsonSpCenter.getInstance().getLong(createTimeString);
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void changeType(GPSDKPlayerInfo playerInfo) {
    }

    /**
     * Latest role passed to uploadPlayerInfo, starting as an empty object.
     */
    protected GPSDKPlayerInfo mGPSDKPlayerInfo = new GPSDKPlayerInfo();
    /**
     * Callback URL from setPayResJson or the order response; empty values never overwrite it.
     */
    protected String mNotifyUrl = "";

    /**
     * Parses an 8-digit yyyyMMdd birthday and returns the age from AgeUtil. It returns -1 for an
     * empty or unparsable string.
     */
    protected int getAgeByBirthdayyyyyMMdd(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return -1;
        }
        // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll over
        // instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            return AgeUtil.getAgeByDate(simpleDateFormat.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Pulls the birth date out of an ID number and returns its age, or -1 on empty input or any
     * substring error.
     */
    protected int getAgeByIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return -1;
        }
        try {
            // 身份证号可能为18位（四位年份）或15位（两位年份），出生日期都从第7位开始
            int yearLength = 4;
            // For 18 characters, monthStart is 10 and the date is chars 6–9, 10–11 and 12–13. For
            // 15 characters, it is "19" plus chars 6–7, 8–9 and 10–11.
            if (idCard.length() == 15) {
                yearLength = 2;
            }
            int monthStart = 6 + yearLength;
            String birthday = (yearLength == 2 ? "19" : "") + idCard.substring(6, monthStart) +
                    idCard.substring(monthStart, monthStart + 2) +
                    idCard.substring(monthStart + 2, monthStart + 4);
            return getAgeByBirthdayyyyyMMdd(birthday);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //去掉商品名中的空格
    protected void trimParams(GPSDKGamePayment gpsdkGamePayment) {
        // Removes only ASCII spaces: "60 Gold Coins" becomes "60GoldCoins". Tabs and full-width
        // spaces stay.
        if (!TextUtils.isEmpty(gpsdkGamePayment.mItemName)) {
            gpsdkGamePayment.mItemName = gpsdkGamePayment.mItemName.replaceAll(" ", "");
        }
    }

    /**
     * 获取登录数据
     *
     * @param key
     */
    public String getMapData(String key) {
        // Unchecked cast; the login-ext entry holds a Map, so asking for that key here throws
        // ClassCastException.
        return (String) mDataMap.get(key);
    }

    /**
     * 设置渠道所得到的token
     *
     * @param resultJson
     */
    @Override
    public void setLoginResJson(String resultJson) {
        // Lets the host set the gp_3rd values directly, without a simulated login, which makes
        // isLogin true.
        Log.i(TAG, "反射调用setLoginResJson");
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                JSONObject jsonObject = new JSONObject(resultJson);
                // access_token, uid and username are required; a missing one throws a
                // JSONException, which is rethrown unchecked to the caller.
                mDataMap.put(KEY_MAP_GP_3RD_LOGIN_KEY, jsonObject.getString("access_token"));
                mDataMap.put(KEY_MAP_GP_3RD_UIN, jsonObject.getString("uid"));
                mDataMap.put(KEY_MAP_GP_3RD_USER_NAME, jsonObject.getString("username"));
                // A non-empty open_id replaces the raw channel uin.
                if (jsonObject.has("open_id") && !TextUtils.isEmpty(jsonObject.optString("open_id"))) {
                    mDataMap.put(KEY_MAP_3RD_UIN, jsonObject.optString("open_id"));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public int getGpPid() {
        return gp_pid;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * 获取当前进行的activity
     *
     * @return 当前activity.
     */
    protected Activity getActivity() {
        // ActivityLifeCycleHelper supplies the tracked Activity; it may be null before any
        // Activity is tracked.
        return ActivityLifeCycleHelper.getCurrentActivity();
    }

    protected Activity getInitActivity(Context context) {
        Log.d(TAG, "getInitActivity context=" + context);
        Log.d(TAG, "getInitActivity getActivity=" + getActivity());
        Activity activity = getActivity();
        // A passed Activity wins over the tracked one.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }

    /**
     * 读取metaData中的值，依次尝试String、int、long
     */
    protected String getMetaValue(Bundle metaData, String key) {
        // Tries String, then int, then long, and returns the first non-empty text. For an absent
        // key the int step yields "0"; a null bundle makes every step throw and return "".
        String metaValue = "";
        try {
            metaValue = metaData.getString(key);
        } catch (Exception e) {
            LogTool.i(TAG, "bundle getString key " + e.toString() + e.getMessage());
        }

        if (TextUtils.isEmpty(metaValue)) {
            // 如果获取为空，就获取int值
            try {
                metaValue = String.valueOf(metaData.getInt(key));
            } catch (Exception e) {
                LogTool.i(TAG, "bundle getInt key " + e.toString() + e.getMessage());
            }
        }

        if (TextUtils.isEmpty(metaValue)) {
            // 如果获取为空，就再获取long值
            try {
                metaValue = String.valueOf(metaData.getLong(key));
            } catch (Exception e) {
                LogTool.i(TAG, "bundle getLong key " + e.toString() + e.getMessage());
            }
        }
        return metaValue;
    }

    /**
     * 在渠道返回的ext中注入额外的支付参数
     * - 解析失败时为null
     *
     * @param sdkExt 渠道返回的ext
     * @return
     */
    @Override
    public JSONObject getMoreParamsToPay(String sdkExt, GPSDKGamePayment gpsdkGamePayment) {
        // Parses the channel's ext, lets the two-argument hook add fields, and returns the same
        // object. It returns null and shows a toast if sdkExt is not JSON.
        Log.i(TAG, "getMoreParamsToPay:" + sdkExt.toString());
        try {
            JSONObject json = new JSONObject(sdkExt);
            injectMoreParamsToPaySimulation(json, gpsdkGamePayment);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("gp pay get ext error");
            return null;
        }
    }

    /**
     * 便于子类复写此方法做额外操作
     *
     * @param ext
     */
    protected void injectMoreParamsToPaySimulation(JSONObject ext) {

    }

    protected void injectMoreParamsToPaySimulation(JSONObject ext, GPSDKGamePayment paymentParams) {

    }

    /**
     * Hook for subclasses to add fields under "ext" in role uploads.
     */
    protected void injectMoreParamsToUpLoadPlayerInfo(JSONObject ext) {

    }

    /**
     * 上报角色实名信息
     */
    protected void uploadCertInfoInternal(GpCertInfo info, final GPUploadCertCallback callBack) {
        // Sends real-name status for the logged-in backend uin. The callback gets true only for a
        // 200 result; failure, network error and parse error all give false.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_id", gp_pid);
            jsonObject.put("appid", Config.CP_APP_ID);
            jsonObject.put("game_uin", mDataMap.get(KEY_MAP_GP_3RD_UIN));
            jsonObject.put("zuid", mGpZUid);
            jsonObject.put("player_real_info", info.toJson());

            GPServerRequest.uploadPlayerCertInfoRequest(mContext, gp_pid, jsonObject.toString().getBytes("utf-8"),
                    new IProtoRequestListener() {
                        @Override
                        public void onFailure(int errCode, Object errString) {
                            Log.i(TAG, "上报失败");
                            if (null != callBack) {
                                callBack.onResult(false);
                            }
                        }

                        @Override
                        public void onNetException() {
                            Log.i(TAG, "上报失败");
                            if (null != callBack) {
                                callBack.onResult(false);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Object result) {
                            Log.i(TAG, "上报角色信息回调拉");
                            boolean success = false;
                            try {
                                if (CheckList.isLogOpen) {
                                    Log.i(TAG, "upload res json: \n" + result);
                                }
                                JSONObject functionRes = new JSONObject((String) result).getJSONObject("function_res");
                                int res = functionRes.getInt("result");

                                if (res == 200) {
                                    success = true;
                                    Log.i(TAG, "上报成功");
                                } else {
                                    Log.i(TAG, "上报失败");
                                }
                            } catch (Exception ex) {
                                Log.i(TAG, "上报失败");
                            }
                            if (null != callBack) {
                                callBack.onResult(success);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a backend order and then continues with the web payment page or the channel buy.
     * Every failure path reports code 1000 to the game on the UI thread.
     */
    protected void simulatePayment(final GPSDKGamePayment payParam, final IGPPayObsv obsv) {
        try {
            JSONObject orderParam = new JSONObject();
            orderParam.put("partner_id", getThirdPartnerId());
            orderParam.put("appid", Config.CP_APP_ID);
            orderParam.put("cp_order_no", payParam.mSerialNumber);

            orderParam.put("item_id", payParam.mItemId);
            // Integer mode rounds up. For price 0.99 and count 3, item_price is "1" and money is
            // ceil(2.97) = "3". Otherwise both values go through
            // DigitUtils.floatToStringTwoDecimal.
            if (isBuyMoneyInteger()) {
                orderParam.put("item_price", String.valueOf((int) Math.ceil(payParam.mItemPrice)));
                orderParam.put("money",
                        String.valueOf((int) Math.ceil(payParam.mItemPrice * payParam.mItemCount)));
            } else {
                orderParam.put("item_price", DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice));
                orderParam.put("money",
                        DigitUtils.floatToStringTwoDecimal(payParam.mItemPrice * payParam.mItemCount));
            }
            orderParam.put("item_count", payParam.mItemCount);
            // Orders are tied to the backend uin, so a completed simulated login is needed first.
            orderParam.put("game_uin", getMapData(KEY_MAP_GP_3RD_UIN));

            JSONObject reserved = new JSONObject();
            reserved.put("item_name", payParam.mItemName);
            if (TextUtils.isEmpty(payParam.mPaymentDes)) {
                // An empty description is replaced with a default text, and the caller's payment
                // object is changed as well.
                payParam.mPaymentDes = "购买商品";
            }
            reserved.put("item_des", payParam.mPaymentDes);
            reserved.put("player_nickname", payParam.mPlayerNickName);
            reserved.put("player_id", payParam.mPlayerId);
            reserved.put("server_id", payParam.mServerId);
            reserved.put("server_name", payParam.mServerName);
            reserved.put("reserved", payParam.mReserved);
            // Both inject hooks write into reserved before it is turned into a string, so fields
            // added later are lost.
            injectMoreParamsToPaySimulation(reserved);
            injectMoreParamsToPaySimulation(reserved, payParam);

            orderParam.put("ext", payParam.mExt);

            // reserved travels as a JSON string, not a nested object.
            orderParam.put("reserved", reserved.toString());
            // The zuid from the simulated login is passed separately from the order body.
            GPServerRequest.paySimulationRequest(getActivity(), mGpZUid,
                    orderParam.toString().getBytes("utf-8"),
                    new IProtoRequestListener() {
                        @Override
                        public void onFailure(int errCode, Object errString) {
                            Log.i(TAG, "模拟下单失败:" + errCode);
                            // payParam.mCurrentActivity must be set by the caller; every callback
                            // path goes through its runOnUiThread.
                            payParam.mCurrentActivity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show("gp pay error");
                                            notifyGuopanPayObsv(obsv, 1000);
                                        }
                                    });
                        }

                        @Override
                        public void onNetException() {
                            Log.i(TAG, "模拟下单失败:" + "net exception");
                            payParam.mCurrentActivity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyGuopanPayObsv(obsv, 1000);
                                        }
                                    });
                        }

                        @Override
                        public void onSuccess(int statusCode, Object result) {
                            try {
                                final JSONObject jsonObject = new JSONObject((String) result);
                                final JSONObject functionRes = jsonObject.getJSONObject("function_res");
                                LogTool.i(TAG, "jsonObject:" + jsonObject);
                                if (functionRes.has("result") && functionRes.getInt("result") == 200) {
                                    Log.i(TAG, "模拟下单成功");
                                    boolean guopanPay = false;
                                    if (functionRes.has("partner_order_res")) {
                                        JSONObject partnerOrderRes = functionRes.getJSONObject("partner_order_res");
                                        if (partnerOrderRes.has("data")) {
                                            // The "data" string is kept for getPaySign, which
                                            // reads order_sign from it.
                                            setPayJsonExt(partnerOrderRes.getString("data"));
                                        }
                                        if (partnerOrderRes.has("notify_url")) {
                                            setNotifyUrl(partnerOrderRes.getString("notify_url"));
                                        }
                                        // guopan_pay true switches to the web payment page at
                                        // guopan_pay_url.
                                        if (partnerOrderRes.has("guopan_pay")) {
                                            if (partnerOrderRes.getBoolean("guopan_pay")) {
                                                guopanPay = true;
                                                payUrl = partnerOrderRes.getString("guopan_pay_url");
                                            }
                                        }
                                    }

                                    final boolean finalGuopanPay = guopanPay;
                                    final String finalUrl = payUrl;
                                    payParam.mCurrentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Web payment needs both the backend flag and the
                                            // static isJump switch. The game's observer is not
                                            // called from this method on that branch.
                                            if (finalGuopanPay && isJump) {
                                                Intent intent = new Intent(payParam.mCurrentActivity,
                                                        H5PayActivity.class);
                                                intent.putExtra("INTENT_KEY_URL", finalUrl);
                                                payParam.mCurrentActivity.startActivity(intent);
                                            } else {
                                                // Otherwise the channel buy runs with the original
                                                // payment and observer.
                                                buy(payParam, obsv);
                                            }
                                        }
                                    });
                                } else {
                                    Log.i(TAG, "模拟下单失败 " +
                                            (functionRes.has("msg") ? functionRes.get("msg") : ""));
                                    ToastUtils.show("gp pay error");
                                    // With logging on, the backend's message is also shown to the
                                    // player.
                                    if (CheckList.isLogOpen) {
                                        ToastUtils.show(functionRes.has("msg") ?
                                                "" + functionRes.get("msg") : "");
                                    }
                                    payParam.mCurrentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyGuopanPayObsv(obsv, 1000);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                ToastUtils.show("gp pay error");
                                Log.i(TAG, "模拟下单失败" + e.getMessage());
                                e.printStackTrace();
                                payParam.mCurrentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyGuopanPayObsv(obsv, 1000);
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            Log.i(TAG, "支付失败" + e.getMessage());
            e.printStackTrace();
            payParam.mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyGuopanPayObsv(obsv, 1000);
                }
            });
        }
    }

    protected float getPayMoneyInYuan(GPSDKGamePayment gpsdkGamePayment) {
        // Rounds price × count half-up to 2 decimals via BigDecimal. For 0.99 × 3 the float
        // product rounds to 2.97.
        float moneyInYuan = gpsdkGamePayment.mItemPrice * gpsdkGamePayment.mItemCount;
        LogTool.i(TAG, "money before round: " + moneyInYuan);
        BigDecimal b = new BigDecimal(moneyInYuan);
        moneyInYuan = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        LogTool.i(TAG, "money " + moneyInYuan);
        return moneyInYuan;
    }

    protected int getPayMoneyInFen(GPSDKGamePayment gpsdkGamePayment) {
        int moneyInFen;
        // Price × count × 100, rounded to the nearest integer: 0.99 × 3 × 100 gives 297 fen.
        float moneyInYuan = gpsdkGamePayment.mItemPrice * gpsdkGamePayment.mItemCount * 100;
        moneyInFen = Math.round(moneyInYuan);
        LogTool.i(TAG, "moneyInYuan=" + (moneyInYuan));
        LogTool.i(TAG, "moneyInFen=" + moneyInFen);
        return moneyInFen;
    }

    protected int getPayMoneyInJiao(GPSDKGamePayment gpsdkGamePayment) {
        int moneyInJiao;
        // Price × count × 10, rounded: 1.25 × 2 × 10 gives 25 jiao.
        float moneyInYuan = gpsdkGamePayment.mItemPrice * gpsdkGamePayment.mItemCount * 10;
        moneyInJiao = Math.round(moneyInYuan);
        LogTool.i(TAG, "moneyInYuan=" + (moneyInYuan));
        LogTool.i(TAG, "moneyInJiao=" + moneyInJiao);
        return moneyInJiao;
    }

    /**
     * 按元计算支付金额，四舍五入保留两位小数
     *
     * @param gpsdkGamePayment
     * @return
     */
    protected double getPayMoneyInYuanDouble(GPSDKGamePayment gpsdkGamePayment) {
        // Same rounding as getPayMoneyInYuan, but the float product is widened to double before
        // BigDecimal, which returns a double.
        double money = gpsdkGamePayment.mItemPrice * gpsdkGamePayment.mItemCount;
        LogTool.i(TAG, "money before round: " + money);
        BigDecimal b = new BigDecimal(money);
        money = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        LogTool.i(TAG, "money " + money);
        return money;
    }

    /**
     * Reads order_sign from the last order's data string. It returns "" and shows a toast when the
     * data or the sign is missing.
     */
    protected String getPaySign() {
        Log.d(TAG, "py ext:" + payJsonExt);
        String paySign = "";
        if (TextUtils.isEmpty(payJsonExt)) {
            ToastUtils.show("gp pay json null");
            return paySign;
        }
        try {
            JSONObject jsonObject = new JSONObject(payJsonExt);
            paySign = jsonObject.getString("order_sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(paySign)) {
            ToastUtils.show("gp pay sign null");
        }
        return paySign;
    }

    /**
     * Called from simulatePayment with the order response's "data" field.
     */
    protected void setPayJsonExt(String payJsonExt) {
        LogTool.i(TAG, "set Pay payJsonExt:" + payJsonExt);
        this.payJsonExt = payJsonExt;
    }

    /**
     * 回到桌面并结束游戏进程
     */
    protected void killGameSelf() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sends the user to the home screen before exiting, so the task does not reappear at once.
        getActivity().startActivity(intent);
        System.exit(0);
        // Reached only if System.exit returns; it kills the process by pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void destroyAccount(IGPDestroyAccountObsv destroyAccountObsv) {

    }

    /**
     * Reports code 0 synchronously on the calling thread, unlike the posting notify helpers.
     */
    protected void notifyDefaultOpenCertWindowObsv(IGPOpenCertWindowObsv observer) {
        notifyOpenCertWindowObsv(observer, 0);
    }

    protected void notifyOpenCertWindowObsv(IGPOpenCertWindowObsv observer, int result) {
        LogTool.i(TAG, "回调打开window弹窗");
        LogTool.i(TAG, "result : " + result);
        if (null != observer) {
            GPOpenCertWindowResult openCertWindowResult = new GPOpenCertWindowResult();
            openCertWindowResult.mErrCode = result;
            observer.onOpenCertWindowFinish(openCertWindowResult);
        }
    }

    protected void notifyDefaultQueryCerInfoObsv(IGPQueryCertInfoObsv observer) {
        notifyQueryCerInfoDefaultSuccess(observer);
    }

    /**
     * Calls the observer directly on the calling thread with the given code, certified flag and
     * age.
     */
    protected void notifyQueryCerInfoObsv(IGPQueryCertInfoObsv observer, int result, boolean hasCertified, int age) {
        LogTool.i(TAG, "回调实名认证");
        Log.i(TAG, "zzzzz ： " + result);
        Log.i(TAG, "aaaaa ： " + hasCertified);
        Log.i(TAG, "bbbbb ： " + age);
        if (null != observer) {
            GPQueryCertResult queryCertResult = new GPQueryCertResult();
            queryCertResult.mErrCode = result;

            GPQueryCertInfo info = new GPQueryCertInfo();
            info.mAge = age;
            info.mHasCertified = hasCertified;

            observer.onQueryCertInfoFinish(queryCertResult, info);
        }
    }

    protected void notifyQueryCerInfoDefaultSuccess(IGPQueryCertInfoObsv observer) {
        // Default answer: code 0, certified, age 20.
        notifyQueryCerInfoObsv(observer, 0, true, 20);
    }

    /**
     * 游戏登出
     */
    protected void notifySDKLogoutSuccess() {
        // Handles a logout raised by the channel SDK. It is ignored when the game itself called
        // logout() and has not logged in since.
        if (!mIsInvokeLogout) {
            // beginCall(1) gates this handling; the gate is reopened by finishCall(1) in login and
            // in injectAfterNotifySDKLogoutSuccess.
            if (ApiAvoidRecursive.getInstance().beginCall(1)) {
                Log.i(TAG,
                        "notifySDKLogout isGameSupportSwitchAccount" + isGameSupportSwitchAccount +
                                ",mIGPSDKInnerEventObserver=" + mIGPSDKInnerEventObserver);
                // When the game can switch accounts, the session is dropped and the game is told.
                // Otherwise the player gets a dialog that ends the game.
                if (isGameSupportSwitchAccount) {
                    mDataMap.clear();
                    if (null != mIGPSDKInnerEventObserver) {
                        Log.i(TAG, "notifySDKLogoutSuccess");
                        mIGPSDKInnerEventObserver.onSdkLogout();
                    }
                    injectAfterNotifySDKLogoutSuccess();
                } else {
                    Log.i(TAG, "showGameLogoutDialog");
                    showGameLogoutDialog();
                }
            } else {
                Log.i(TAG, "ignore notifySDKLogoutSuccess");
            }
        } else {
            Log.i(TAG, "主动调用渠道的logout，不用给回调");
        }
    }

    protected void showGameLogoutDialog(final String content) {
        // The first attempt runs after 1 s. If the current Activity is finishing, the runnable
        // re-posts itself every second until one is not.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getActivity().isFinishing()) {
                    showGameLogoutDialogSafe(content);
                } else {
                    sHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void showGameLogoutDialogSafe(String content) {
        // Non-cancellable dialog whose only button ends the process via killGameSelf.
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        killGameSelf();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    protected void showGameLogoutDialog() {
        // Default message tells the player the account was logged out and the game must be
        // restarted.
        showGameLogoutDialog("您已经注销了账号，请重新启动游戏");
    }

    protected void showPlayControllDialog() {
        // Shows the play-time limit dialog on the main thread. Its only button calls
        // ProcessUtils.killAllGameProcess.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonDialogData dialogData = new CommonDialogData();
                dialogData.isSingleBtn = true;
                dialogData.positiveBtnString = "确定";
                dialogData.content = "已达时长控制";
                // isCanFinish false is passed to CommonDialog together with the single button.
                dialogData.isCanFinish = false;
                dialogData.positiveBtnListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProcessUtils.killAllGameProcess();
                    }
                };
                new CommonDialog().show(getActivity(), dialogData);
            }
        });
    }

    @Deprecated
    protected void notifySDKSwitchAccountSuccess() {
        Log.i(TAG, "notifySDKSwitchAccount");
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isGameSupportSwitchAccount) {
                    if (null != mIGPSDKInnerEventObserver) {
                        Log.i(TAG, "notifySDKSwitchAccountSuccess");
                        mIGPSDKInnerEventObserver.onSdkSwitchAccount();
                    }
                } else {
                    Log.i(TAG, "showGameLogoutDialog");
                    showGameLogoutDialog("您切换了账号,请退出游戏,再重启游戏。");
                }
            }
        });
    }

    /**
     * Runs after the game has been told of an SDK logout.
     */
    protected void injectAfterNotifySDKLogoutSuccess() {
        Log.i(TAG,
                "injectAfterNotifySDKLogoutSuccess: " + isGameSupportAutoLoginAfterLogout + ", " +
                        (mIBridgeUserObsv != null));
        // If the game does not log in again by itself, the bridge re-launches login after 300 ms
        // with the saved observer.
        if (!isGameSupportAutoLoginAfterLogout && null != mIBridgeUserObsv) {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(getActivity(), mIBridgeUserObsv);
                }
            }, 300);
        }
        // Reopens the gate taken in notifySDKLogoutSuccess so the next SDK logout is handled.
        ApiAvoidRecursive.getInstance().finishCall(1);
    }

    protected void notifyGuopanPayObsv(final IGPPayObsv obsv, final int result) {
        if (obsv != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    GPPayResult payResult = new GPPayResult();
                    payResult.mErrCode = result;
                    obsv.onPayFinish(payResult);
                }
            });
        }
    }

    /**
     * Reports the given code to the game's upload observer; 0 is success and 1 is not logged in.
     */
    protected void notifyGuopanUploadInfoObsv(final IGPUploadPlayerInfoObsv obsv, final int result) {
        if (obsv != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    GPUploadPlayerInfoResult gpUploadPlayerInfoResult = new GPUploadPlayerInfoResult();
                    gpUploadPlayerInfoResult.mResultCode = result;
                    obsv.onUploadFinish(gpUploadPlayerInfoResult);
                }
            });
        }
    }

    protected void setNotifyUrl(String notifyUrl) {
        LogTool.i(TAG, "mNotifyUrl " + notifyUrl);
        // An empty value keeps the previous callback URL.
        if (!TextUtils.isEmpty(notifyUrl)) {
            mNotifyUrl = notifyUrl;
        }
    }
}
