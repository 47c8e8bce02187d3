/*
 * Holds one process-wide SDK object that passes host lifecycle calls to application listeners
 * named in manifest meta-data, starts channel SDK setup, and sends channel callbacks on to
 * registered ISdkListener observers. The host is expected to call onAppAttachBaseContext first,
 * which loads plugin info, sets STSSConstants.sdkParams and builds the listener list, then
 * appCreate, then init from an Activity. Init requests permissions when configured and then runs
 * initSDK. The second onInitResult marks setup finished, after which init and setSDKListener do
 * nothing. Login results go to server verification only when an auth URL exists, and the token and
 * isSwitch flag track the logged-in state.
 */
package com.valtevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.request.STSSCheckOnline;
import com.valtevik.sdk.request.STSSLoginVerify;
import com.valtevik.sdk.request.STSSNotice;
import com.valtevik.sdk.task.DomainConfigTask;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.oaid.DeviceIdentifier;
import com.valtevik.sdk.utils.permission.PermissionCallback;
import com.valtevik.sdk.utils.permission.PermissionHelper;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * stss 聚合SDK Instance
 */
public class STSSAggSdk {
    /**
     * Class names from meta-data that start with "." get this prefix, so ".Foo" loads
     * "com.valtevik.sdk.Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.valtevik.sdk";
    /**
     * Meta-data key whose value is a comma-separated list of IApplicationListener class names,
     * loaded in onAppAttachBaseContext.
     */
    private static final String APP_PROXY_NAME = "stss_APPLICATION_PROXY_NAME";
    /**
     * Meta-data key for one more listener class; it is added after those from APP_PROXY_NAME, so
     * it is called last.
     */
    private static final String APP_GAME_NAME = "stss_Game_Application";
    private static STSSAggSdk instance;
    private Activity mActivity;
    private Application mApplication;
    /**
     * Per-channel URLs set through setAddressMap; getURL checks this map before sdkParams and
     * manifest meta-data.
     */
    private Map<String, String> mAddressMap = new HashMap();
    /**
     * Set only by a successful onAuthResult and cleared by onLogout; isLogin treats a null or
     * empty token as not logged in.
     */
    public STSSUToken mTokenData = null;
    /**
     * True after onLogout and false again after a successful auth; while it is true, isLogin shows
     * the exit-only error dialog.
     */
    public boolean isSwitch = false;
    /**
     * Holds the first init result; because it is non-null, the next onInitResult notifies
     * listeners.
     */
    public InitResult initResult;

    // 观察者列表
    private final List<ISdkListener> listeners = new ArrayList<>();
    // Application proxy
    private final List<IApplicationListener> applicationListeners = new ArrayList<>();

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the second onInitResult; once it is true, init and setSDKListener return at once.
     */
    public boolean isInitFinish = false;
    public boolean isUpdate = true;
    public boolean isLogin = false;
    public boolean logcat = false;

    /**
     * 随机数在线
     */
    private void checkOnline(){
        // Schedules something only when called in the first minute after local midnight (00:00:00
        // to 00:00:59); at any other time it does nothing.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if(hour == 0 && minute < 1) {
            // nextInt(300000) draws 0 to 299,999 ms, so a draw of 120000 runs the online check two
            // minutes later.
            Random ran = new Random();
            // 0-300秒的随机秒数
            int delay = ran.nextInt(300000);
            // new Handler() binds to the calling thread's Looper, so the delayed check runs on the
            // thread that called appCreate.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    STSSCheckOnline.checkOnline();
                }
            }, delay);
        }
    }

    private STSSAggSdk() {
    }

    /**
     * Gets sdk instance.
     *
     * @return the sdk instance
     */
    public static STSSAggSdk getInstance() {
        if (instance == null) {
            instance = new STSSAggSdk();
        }
        return instance;
    }

    private void initSDK() {
        // Starts the domain config task and then loads plugins; init reaches this either directly
        // or after the permission request completes.
        new DomainConfigTask().execute();
        PluginFactory.getInstance().loadPlugin();
    }

    private IApplicationListener newApplicationInstance(Application application, String cls) {
        if (TextUtils.isEmpty(cls)) {
            return null;
        }
        if (cls.startsWith(".")) {
            cls = DEFAULT_PKG_NAME + cls;
        }
        try {
            // Needs a public no-argument constructor. Load or construction failures print a stack
            // trace and return null so the caller skips that entry, while a class that does not
            // implement IApplicationListener throws ClassCastException.
            return (IApplicationListener) Class.forName(cls).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onAppCreate(Application application) {
        // Keeps only the first application given, then calls onProxyCreate on the listeners built
        // by onAppAttachBaseContext; if that method has not run, the list is empty here.
        setApplication(application);
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyCreate();
        }
    }

    private void showGameErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle("游戏异常");
        // The dialog cannot be cancelled: the only way out is the button, which finishes every
        // activity of the task and ends the process.
        dialog.setMessage("游戏运行异常，请重新启动游戏").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mActivity.finishAffinity();
                System.exit(0);
            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void startCheckGameActivity(){
        try {
            // Failures in the game activity check are printed and swallowed so init carries on.
            STSSAggCheckUtils.getInstance().setApiList("init");
            STSSAggCheckUtils.getInstance().checkGameActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * aggregate sdk appCreate方法
     *
     * @param application the application
     */
    @SuppressLint("NewApi")
    public void appCreate(Application application) {
        // The application is stored and listeners get onProxyCreate before the midnight online
        // check and the dialog call.
        if(application == null) throw new NullPointerException("application can't be null!");
        onAppCreate(application);
        checkOnline();
        SDKTools.closeAndroidPDialog();
    }

    /**
     * Gets application.
     *
     * @return the application
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取当前的Activity
     *
     * @return Activity activity
     */
    public Activity getContext() {
        return mActivity;
    }


    /**
     * Gets SubId.
     *
     * @return the sub id
     */
    public int getSubId() {
        // Reads the SubId meta-data; a missing or empty value gives 0, and a non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        String subId = SDKTools.getMetaData(getInstance().getApplication(), "SubId");
        if (TextUtils.isEmpty(subId)) {
            return 0;
        }
        return Integer.parseInt(subId);
    }

    /**
     * 获取多渠道下的url
     *
     * @param key the key
     * @return the url
     */
    public String getURL(String key) {
        // Lookup order is the address map, then sdkParams, then manifest meta-data; a key found in
        // none of them returns whatever getMetaData gives.
        if (mAddressMap.containsKey(key)) {
            return mAddressMap.get(key);
        }
        if (STSSConstants.sdkParams != null && STSSConstants.sdkParams.contains(key)) {
            return STSSConstants.sdkParams.getString(key);
        }
        return SDKTools.getMetaData(mApplication, key);
    }


    /**
     * Gets u token.
     *
     * @return the u token
     */
    public STSSUToken getUToken() {
        return mTokenData;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     */
    public void init(final Activity activity) {
        // Calls after the second onInitResult are ignored; before that, each call runs the whole
        // setup again.
        if(isInitFinish) return;
        mActivity = activity;

        // Requires STSSConstants.sdkParams, which onAppAttachBaseContext sets; a getInitOaid value
        // of 1 skips device identifier registration.
        if(STSSConstants.sdkParams.getInitOaid() != 1){
            DeviceIdentifier.register(mApplication);
        }
        startCheckGameActivity();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Permissions are requested here only when reqPermission is 1 and the device runs
                // API 23 or higher; otherwise setup starts at once.
                if (STSSConstants.sdkParams.getReqPermission() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("STSSAggSdk >>> ", "使用STSSAggSdk 的权限申请功能");
                    List<String> tmpList = Arrays.asList(PermissionHelper.getManifestPermissions(activity));
                    //前端manifest取到的权限为空数组返回的是空的list
                    if (tmpList.isEmpty()) {
                        initSDK();
                    } else {
                        String[] permissions = tmpList.toArray(new String[0]);
                        // initSDK runs once the request completes, whether the permissions were
                        // granted, denied or permanently denied.
                        PermissionHelper.requestPermission(activity, permissions, new PermissionCallback() {
                            @Override
                            public void onComplete(List<String> granted, List<String> denied, List<String> permanentlyDenied) {
                                initSDK();
                            }
                        });
                    }
                } else {
                    Log.i("STSSAggSdk >>> ", "渠道sdk 已有权限申请功能");
                    initSDK();
                }
            }
        });
    }

    /**
     * 是否有auth功能
     *
     * @return boolean
     */
    public boolean isAuth() {
        // True when sdkParams has an auth URL or getURL finds the qnAgg_url_auth key; this decides
        // whether onLoginResult verifies the login.
        return  STSSConstants.sdkParams.getAuthURL() != null ||  getURL("qnAgg_url_auth") != null;
    }

    /**
     * Is login boolean.
     *
     * @return the boolean
     */
    public boolean isLogin() {
        STSSUToken token = getUToken();
        //判断是否切号
        if(isSwitch){
            // After a logout the flag stays set until a successful auth, so this call shows the
            // dialog that ends the game instead of letting the caller proceed.
            showGameErrorDialog();
            return false;
        }

        //未登陆
        if(token == null || TextUtils.isEmpty(token.getToken())){
            // No token, or an empty token string, counts as not logged in and shows a short toast.
            Toast.makeText(mActivity,"请先登录",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * aggregate sdk ApplicationProxy方法 在Application的 {@link Application#attachBaseContext(Context)} 方法中调用
     *
     * @param application the application
     * @param context     the context
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        setApplication(application);
        // The list is rebuilt from scratch on each call, so repeated attaches do not add the same
        // listeners twice.
        applicationListeners.clear();
        /**
         * 加载插件信息
         */
        PluginFactory.getInstance().loadPluginInfo(context);

        /* 渠道配置条目 */
        STSSConstants.sdkParams = PluginFactory.getInstance().getSDKParams(context);
        // STSSConstants.sdkParams is assigned just above; init, getURL and isAuth read it later.
        Bundle metaBundle = SDKTools.getMetaDataBundle(context);

        /**
         * 权限及Activity检查模块
         */
        STSSAggCheckUtils.getInstance().checkPermission();
        STSSAggCheckUtils.getInstance().checkActivitys();

        if (metaBundle.containsKey(APP_PROXY_NAME)) {
            String values = metaBundle.getString(APP_PROXY_NAME);
            // Example: ".A,,B" splits to [".A", "", "B"], and the empty entry is skipped. Only a
            // value made of commas alone, such as ",", gives zero entries; that shows a toast and
            // returns before the game listener is added or any listener is attached.
            String[] classes = values.split(",");
            if (classes.length == 0) {
                Toast.makeText(context, "Application Proxy配置错误", Toast.LENGTH_SHORT).show();
                return;
            }
            for (String cls : classes) {
                if (TextUtils.isEmpty(cls)) {
                    continue;
                }
                STSSAggLog.wLog("STSSAggSdk", "add a new application listener:" + cls);
                IApplicationListener applicationListener = newApplicationInstance(application, cls);
                // A class that fails to load is dropped, leaving only its printed stack trace.
                if (applicationListener != null) {
                    applicationListeners.add(applicationListener);
                }
            }
        }
        if (metaBundle.containsKey(APP_GAME_NAME)) {
            String gameApp = metaBundle.getString(APP_GAME_NAME);
            IApplicationListener applicationListener = newApplicationInstance(application, gameApp);
            if (applicationListener != null) {
                STSSAggLog.wLog("STSSAggSdk", "add a game application listener:" + gameApp);
                applicationListeners.add(applicationListener);
            }
        }
        // Listeners are called in list order: the proxy classes as listed, then the game
        // application class.
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyAttachBaseContext(context);
        }
    }

    /**
     * APPlicationProxy的onConfigurationChanged方法
     *
     * @param application
     * @param config
     */
    public void onAppConfigurationChanged(Application application, Configuration config) {
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyConfigurationChanged(config);
        }
    }

    /**
     * 授权回调
     *
     * @param token the token
     */
    public void onAuthResult(STSSUToken token) {
        // token must not be null. Only a successful token is stored and clears the switch flag;
        // listeners hear about every result, and the notice request follows.
        if (token.isSuc()) {
            mTokenData = token;
            isSwitch = false;
        }
        for (ISdkListener l : listeners) {
            l.onAuthResult(token);
        }
        STSSNotice.getNotice();
    }

    /**
     * 退出回调
     */
    public void onExitResult() {
        for (ISdkListener l : listeners) {
            l.onExitResult();
        }
    }

    /**
     * 初始化结果回调
     *
     * @param result the result
     */
    public void onInitResult(InitResult result) {
        //第一次回调只保存结果，第二次回调才把初始化结果通知给监听者
        if (initResult == null) {
            initResult = result;
        } else {
            // Example: calls with r1 and then r2 store r1 in initResult and send r2 to listeners;
            // any later call notifies again with its own result.
            isInitFinish = true;
            STSSAggLog.wLog("初始化回调","初始化回调");
            for (ISdkListener l : listeners) {
                l.onInitResult(result);
            }
        }
    }

    /**
     * 登陆结果回调
     *
     * @param result the result
     */
    public void onLoginResult(Map<String, String> result) {
        // Without an auth URL the login result is not used at all; with one, verification is
        // posted to the main thread.
        if (isAuth()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    STSSLoginVerify.auth(result);
                }
            });
        }
    }

    /**
     * 注销回调
     */
    public void onLogout() {
        // Clearing the token and setting isSwitch makes isLogin show the error dialog until a new
        // successful auth.
        mTokenData = null;
        isSwitch = true;
        for (ISdkListener l : listeners) {
            l.onLogout();
        }
    }

    /**
     * 支付回调
     */
    public void onPayResult(PayResult res) {
        for (ISdkListener l : listeners) {
            l.onPayResult(res);
        }
    }

    /**
     * 其他功能扩展
     *
     * @param code the code
     * @param msg  the msg
     */
    public void onResult(int code, String msg) {
        STSSAggLog.wLog("STSSAggSdk", msg);
        for (ISdkListener l : listeners) {
            l.onResult(code, msg);
        }
    }

    /**
     * Run on main thread.
     *
     * @param runnable the runnable
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            // Posts to the main Looper, so the runnable runs on a later pass of the main loop even
            // when called from the main thread.
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }


    /**
     * 多渠道地址配置
     *
     * @param map the map
     */
    public void setAddressMap(Map<String, String> map) {
        // Stores the caller's map reference, so later changes to that map show up in getURL.
        mAddressMap = map;
    }

    /**
     * Sets application.
     *
     * @param application the application
     */
    public void setApplication(Application application) {
        // Only the first application is kept; later calls leave it unchanged.
        if (mApplication == null) {
            mApplication = application;
        }
    }

    /**
     * 添加回调监听
     *
     * @param l the l
     */
    public void setSDKListener(ISdkListener l) {
        // Listeners must be added before setup finishes; a listener equal to one already in the
        // list is ignored, so each is notified once per event.
        if(isInitFinish) return;
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }
}
