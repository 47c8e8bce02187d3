/*
 * Puts a login and payment API built on the wdj plugin types on top of the IGPApi that
 * GPApiFactory supplies. Most methods pass straight through to that inner API, but init, login and
 * buy wrap the caller's listeners. The init result sets mIsInit, which decides whether login runs
 * now or waits to be replayed. If init fails, a retry dialog runs init again. buy turns a
 * GPSDKWdjPayment into a GPSDKGamePayment and turns each numeric pay result into a PayResultImp
 * for the caller's listener. The same result also goes by reflection to the onActivityResult of
 * the paying activity held in mKunlunActivity.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPPayResult;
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
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.FileUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ReflectUtil;
import com.veltevio.sdk.view.CommonDialog;
import com.veltevio.sdk.view.CommonDialogData;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResultImp;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayerImp;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjLoginListener;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjPayListener;
import com.wandoujia.mariosdk.plugin.share.GPSDKWdjPayment;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * Process-wide bridge object. The init callback, login and buy all work on the same mutable
 * fields, so the single instance carries login and payment state from one call to the next.
 */
public class WdjGPApi implements IGPApi {
    private static final String TAG = "WdjGPApi_IBridgeApi";

    /**
     * Created on the first getInstance call. The private constructor means getInstance is the only
     * way to get an instance.
     */
    private static WdjGPApi mSingleton;
    /**
     * Holds the last listener passed to login. It is stored even before init so that mInitObsv can
     * replay a deferred login with it.
     */
    private GPSDKWdjLoginListener mGPSDKWdjLoginListener;
    /**
     * 原生层无法直接传送getOutTradeNo等内容至豌豆荚支付结果
     * 故考虑在支付结果时反射原生activity的onActivityResult方法将payObsv中的结果传送进去
     */
    public static Activity mKunlunActivity;
    /**
     * The inner API that every forwarding method calls. It is fetched once, in the constructor.
     */
    private IGPApi mGPApi;

    /**
     * Is true only after an init result with code 0. Every init result first resets it to false,
     * so a failed retry after a success marks the bridge uninitialized again.
     */
    private boolean mIsInit = false;
    /**
     * Is set when login arrives before init has succeeded. Each later successful init then calls
     * login again with the stored listener.
     */
    private boolean mIsInvokeLogin = false;

    private WdjGPApi() {
        mGPApi = GPApiFactory.getGPApi();
    }

    public static WdjGPApi getInstance() {
        if (mSingleton == null) {
            mSingleton = new WdjGPApi();
        }
        return mSingleton;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        // Once init has succeeded, later calls return at once. Calls made while init is still
        // pending are forwarded again.
        if (mIsInit) {
            return;
        }
        // Results always go to mInitObsv, which handles the broadcast, the retry dialog and the
        // deferred login.
        mGPApi.initSdk(context, appId, appKey, mInitObsv);
    }

    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            // Cleared first, so only code 0 leaves the bridge initialized, whatever earlier
            // results did.
            mIsInit = false;
            switch (result.mInitErrCode) {
                case 0:
                    //初始化成功
                    mIsInit = true;
                    Log.i(TAG, "初始化成功，调用登录");
                    // Tells any receiver in the application that init succeeded, with
                    // GP_SDK_INIT_RESULT set to 0.
                    Intent intent = new Intent();
                    intent.setAction("GP_SDK_INIT_ACTION");
                    intent.putExtra("GP_SDK_INIT_RESULT", 0);
                    ApplicationUtils.getApplication().sendBroadcast(intent);

                    if (mIsInvokeLogin) {
                        // Replays a login deferred by login(Context, ...). It uses the application
                        // context instead of an activity, and the listener stored at the time of
                        // the deferred call.
                        login(ApplicationUtils.getApplication(), mGPSDKWdjLoginListener);
                    }
                    break;
                case 1:
                    //初始化失败，提示无网络，弹出提示框，提示重试
                    Log.i(TAG, "初始化失败，提示无网络，弹出提示框，提示重试");
                    // Codes 1 and 2 show the same dialog. Its retry button leads back into this
                    // switch.
                    showRetryDialog();
                    break;
                case 2:
                    //初始化失败，弹出提示框，提示重试
                    Log.i(TAG, "初始化失败，弹出提示框，提示重试");
                    showRetryDialog();
                    break;
                case 3:
                    //游戏更新，不需要任何处理
                    Log.i(TAG, "游戏更新，不需要任何处理");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        // The cast picks the Context overload, so both login paths share one implementation.
        login((Context) activity, obsv);
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        // The observer must be a GPSDKWdjLoginListener, otherwise this cast throws
        // ClassCastException before anything is stored.
        mGPSDKWdjLoginListener = (GPSDKWdjLoginListener) obsv;
        // Before init succeeds this only records the request. mInitObsv calls login again after a
        // successful init.
        if (!mIsInit) {
            mIsInvokeLogin = true;
            return;
        }
        Log.i(TAG, "开始登陆");
        mGPApi.login(context, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                switch (result.mErrCode) {
                    case 0:
                        Log.i(TAG, "登录回调：成功");
                        break;
                    case 1:
                        Log.i(TAG, "登录回调：失败");
                        break;
                    default:
                        break;
                }
                // Every result code, success or failure, reaches this point. The wrapped listener
                // always gets LoginFinishType.LOGIN, with a player built from whatever uin and
                // token the inner API returns at that moment.
                if (((GPSDKWdjLoginListener) obsv).getLoginFinishListener() != null) {
                    UnverifiedPlayerImp unverifiedPlayer = new UnverifiedPlayerImp(getLoginUin(), getLoginToken());
                    ((GPSDKWdjLoginListener) obsv).getLoginFinishListener().onLoginFinished(LoginFinishType.LOGIN, unverifiedPlayer);
                }

            }
        });
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        mGPApi.exit(obsv);
    }

    @Override
    public void logout() {
        mGPApi.logout();
    }

    @Override
    public String getLoginUin() {
        return mGPApi.getLoginUin();
    }

    @Override
    public String getLoginToken() {
        return mGPApi.getLoginToken();
    }

    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        /*
        do nothing,暂时不实现
         */
    }

    @Override
    public boolean isLogin() {
        return mGPApi.isLogin();
    }

    @Override
    public String getAccountName() {
        return mGPApi.getAccountName();
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        mGPApi.uploadPlayerInfo(info, obsv);
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        mGPApi.createPlayerInfo(info, obsv);
    }

    @Override
    public void destroyAccount(IGPDestroyAccountObsv obsv) {

    }

    /**
     * 将金额、商品描述及订单号拼接为JSON字符串，出错时返回空字符串
     * @param money
     * @param desc
     * @param outTradeNo
     * @param orderId
     * @param name
     * @return
     */
    private String getDataFromOrder(long money, String desc, String outTradeNo, String orderId, String name) {
        JSONObject dataObject = new JSONObject();
        // Stays empty if any put or toString throws, so callers get "" and never half-built JSON.
        String dataResult = "";
        try {
            dataObject.put("mobile_operation", false);
            dataObject.put("money", money);
            dataObject.put("desc", desc);
            dataObject.put("out_trade_no", outTradeNo);
            dataObject.put("order_no", orderId);
            dataObject.put("name", name);
            dataResult = dataObject.toString();
        } catch (Exception e) {
            log("getDataFromOrder " + e.toString());
        }
        return dataResult;
    }

    @Override
    public void buy(GPSDKGamePayment payParam, IGPPayObsv obsv) {

        // Callers must pass a GPSDKWdjPayment instance, or this throws ClassCastException.
        GPSDKWdjPayment payment = (GPSDKWdjPayment) payParam;
        // Copies the wdj fields into a new payment. The product description serves as both
        // description and item name, and the out trade number serves as serial number and as the
        // first item id.
        GPSDKGamePayment gamePayment = new GPSDKGamePayment();
        gamePayment.mCurrentActivity = payment.mWdjActivity;
        // 商品描述
        gamePayment.mPaymentDes = payment.mWdjProductDesc;
        // 商品名称
        gamePayment.mItemName = payment.mWdjProductDesc;
        // 流水号,这里放OutTradeNo
        gamePayment.mSerialNumber = payment.mWdjOutTradeNo;
        // 计费代码
        gamePayment.mItemId = payment.mWdjOutTradeNo;

        try {
            // Reads assets/wdjsdk.inf as UTF-8 JSON and takes its gamesdk_version as the item id.
            // For example, "6.1.0" splits to major 6 and is kept, while "5.2" gives 5, so the id
            // reverts to the out trade number. Any exception is only printed. If getString
            // succeeded but parseInt throws, as with "x.1", the item id stays the version string.
            InputStream gameSdkIs = gamePayment.mCurrentActivity.getAssets().open("wdjsdk.inf");
            String wdjSdkInfString = FileUtils.readFile(gameSdkIs, "utf-8");
            JSONObject wdjSdkObject = new JSONObject(wdjSdkInfString);
            gamePayment.mItemId = wdjSdkObject.getString("gamesdk_version");
            // 版本号为空或主版本号不大于5时仍使用OutTradeNo
            if (TextUtils.isEmpty(gamePayment.mItemId) ||
                    Integer.parseInt(gamePayment.mItemId.split("\\.")[0]) <= 5) {
                gamePayment.mItemId = payment.mWdjOutTradeNo;
            }
            Log.i(TAG, gamePayment.mItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 商品单价(元)
        gamePayment.mItemPrice = (float) (payment.mWdjMoneyInFen / 100.0);
        // 商品数量 (份)
        gamePayment.mItemCount = 1;
        // 保留字段
        gamePayment.mReserved = "reserved-" + System.currentTimeMillis();

        // 构造返回给豌豆荚支付监听的结果
        final long money = payment.mWdjMoneyInFen;
        final String desc = payment.mWdjProductDesc;
        final String tradeNo = payment.mWdjOutTradeNo;
        // Epoch seconds as a string, fixed when buy is called. Every result of this purchase
        // reuses it as the order id.
        final String orderId = "" + System.currentTimeMillis() / 1000;
        // Created once for each buy. The common fields are set here, and each result branch fills
        // in data, message, order id and status before notifying.
        final PayResultImp wdjPayResult = new PayResultImp();
        wdjPayResult.mNick = "";
        wdjPayResult.mOrderDesc = desc;
        wdjPayResult.mOrderName = desc;
        wdjPayResult.mOutTradeNo = tradeNo;
        wdjPayResult.mToken = "";
        wdjPayResult.mType = "PAY";
        wdjPayResult.mMoney = payment.mWdjMoneyInFen;
        wdjPayResult.mUid = 0L;
        // The observer must be a GPSDKWdjPayListener. The listener it returns may be null, so each
        // notification checks it first.
        final OnPayFinishedListener onPayFinishedListener = ((GPSDKWdjPayListener) obsv).getOnPayFinishedListener();
        mGPApi.buy(gamePayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult result) {
                log("pay result " + result);
                // The activity is re-read from the original payment parameter for every result,
                // before codes 7 and 8 report to it.
                mKunlunActivity = payment.mWdjActivity;
                String payResult = "";
                switch (result.mErrCode) {
                    // Codes 0 and 3 both count as success.
                    case 0:
                    case 3:
                        wdjPayResult.mData = getDataFromOrder(money, desc, tradeNo, orderId, desc);
                        wdjPayResult.mMsg = "Balance Pay success";
                        wdjPayResult.mOrderId = orderId;
                        wdjPayResult.mStatus = "SUCCESS";
                        if (onPayFinishedListener != null) {
                            onPayFinishedListener.onPaySuccess(wdjPayResult);
                        }
                        payResult = "SUCCESS";
                        break;
                    // Code 4 is reported to the listener as a failure with a cancel message. The
                    // activity gets status "CANCEL".
                    case 4:
                        wdjPayResult.mData = getDataFromOrder(money, desc, tradeNo, orderId, desc);
                        wdjPayResult.mMsg = "Balance Pay failed! 用户取消";
                        wdjPayResult.mOrderId = orderId;
                        wdjPayResult.mStatus = "FAIL";
                        if (onPayFinishedListener != null) {
                            onPayFinishedListener.onPayFail(wdjPayResult);
                        }
                        payResult = "CANCEL";
                        break;
                    // Codes 6, 7 and 8 leave payResult empty and skip the listener. Codes 7 and 8
                    // report to the activity directly.
                    case 6:
                        payResult = "";
                        break;
                    case 7:
                        invokeKunlunActivityResult("SUCCESS", payment.mWdjProductDesc,
                                payment.mWdjMoneyInFen, payment.mWdjOutTradeNo);
                        payResult = "";
                        break;
                    case 8:
                        invokeKunlunActivityResult("FAIL", payment.mWdjProductDesc,
                                payment.mWdjMoneyInFen, payment.mWdjOutTradeNo);
                        payResult = "";
                        break;
                    // These codes and any unlisted code, handled by default, produce the same FAIL
                    // result. Only the message text differs, and both messages carry the numeric
                    // code.
                    case -1:
                    case 1:
                    case 2:
                    case 5:
                    case 9:
                    case 1000:
                        wdjPayResult.mData = getDataFromOrder(money, desc, tradeNo, orderId, desc);
                        wdjPayResult.mMsg = "Balance Pay failed! " + result.mErrCode;
                        wdjPayResult.mOrderId = orderId;
                        wdjPayResult.mStatus = "FAIL";
                        if (onPayFinishedListener != null) {
                            onPayFinishedListener.onPayFail(wdjPayResult);
                        }
                        payResult = "FAIL";
                        break;
                    default:
                        wdjPayResult.mData = getDataFromOrder(money, desc, tradeNo, orderId, desc);
                        wdjPayResult.mMsg = "Balance Pay failed default! " + result.mErrCode;
                        wdjPayResult.mOrderId = orderId;
                        wdjPayResult.mStatus = "FAIL";
                        if (onPayFinishedListener != null) {
                            onPayFinishedListener.onPayFail(wdjPayResult);
                        }
                        payResult = "FAIL";
                        break;
                }
                // For every code except 6, 7 and 8, the activity gets the status chosen above. For
                // example, code 4 sends "CANCEL" and code 0 sends "SUCCESS". Without a stored
                // activity nothing is sent.
                if (mKunlunActivity != null && result.mErrCode != 6
                        && result.mErrCode != 7
                        && result.mErrCode != 8) {
                    invokeKunlunActivityResult(payResult, payment.mWdjProductDesc,
                            payment.mWdjMoneyInFen, payment.mWdjOutTradeNo);
                }
            }
        });
    }

    /**
     * Posts the call to the UI thread. There it calls the activity's onActivityResult by
     * reflection with requestCode 111, resultCode 222 and an intent built by getIntent.
     * mKunlunActivity is read again when the runnable runs, not when it is posted.
     */
    private void invokeKunlunActivityResult(final String status, final String productDesc,
                                            final long moneyInFen, final String outTradeNo) {
        LogTool.i(TAG, "invokeKunlunActivityResult:" + status);
        if (mKunlunActivity != null) {
            mKunlunActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReflectUtil.invokeMethod(mKunlunActivity,
                                "onActivityResult",
                                new Object[]{
                                        111,
                                        222,
                                        getIntent(
                                                status,
                                                outTradeNo,
                                                moneyInFen,
                                                productDesc)}
                        );
                        // Cleared only after the reflective call succeeds. A later call then finds
                        // null and sends nothing until the next buy result sets the activity
                        // again. If the call throws, the reference stays set.
                        mKunlunActivity = null;
                    } catch (NoSuchMethodException e) {
                        log("invokeKunlunActivityResult:NoSuchMethodException");
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        log("invokeKunlunActivityResult:IllegalAccessException");
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        log("invokeKunlunActivityResult:InvocationTargetException");
                        e.printStackTrace();
                    } catch (Exception e) {
                        log(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Builds a pay result intent with type "PAY", the given status, and a data JSON string holding
     * out_trade_no, money in fen, and name and desc, both set from desc. Any put exception is
     * swallowed, and data then holds the keys added so far.
     */
    public static Intent getIntent(String status, String outTradeNo, long moneyInFen, String desc) {
        Intent intent = new Intent();
        intent.putExtra("type", "PAY");
        intent.putExtra("status", status);
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("out_trade_no", outTradeNo);
            dataObject.put("money", moneyInFen);
            dataObject.put("name", desc);
            dataObject.put("desc", desc);
        } catch (Exception e) {
        }
        intent.putExtra("data", dataObject.toString());
        // Marks the intent with a fixed flag extra that a receiving onActivityResult can test for.
        intent.putExtra("wdj_paysdk_flag", "wandoujia_paysdk");
        return intent;
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        mGPApi.openCertWindow(obsv);
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        mGPApi.queryCertInfo(obsv);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void closeGameTool() {
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getVersion() {
        return mGPApi.getVersion();
    }

    @Override
    public void configure(int activityOrientation) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver obsv) {

    }

    @Override
    public void setLogOpen(boolean isLogOpen) {
        mGPApi.setLogOpen(isLogOpen);
    }

    private void log(String msg) {
        LogTool.i(TAG, msg);
    }

    /**
     * Shows a two-button dialog on the activity returned by
     * ActivityLifeCycleHelper.getCurrentActivity.
     */
    private void showRetryDialog() {
        CommonDialogData commonDialogData = new CommonDialogData();
        commonDialogData.isSingleBtn = false;
        commonDialogData.positiveBtnString = "重试";
        commonDialogData.negativeBtnString = "退出游戏";
        commonDialogData.content = "服务器或网络连接有误，请检查您的网络";
        commonDialogData.positiveBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the inner API directly with the ids from Config, bypassing initSdk's
                // mIsInit check. The new result goes through mInitObsv again, so another failure
                // shows this dialog again.
                mGPApi.initSdk(ApplicationUtils.getApplication(), Config.CP_APP_ID,
                        Config.CP_APP_KEY, mInitObsv);
            }
        };
        commonDialogData.negativeBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回桌面并退出游戏进程
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Opens the home screen in a new task before System.exit(0) ends the process, so
                // the user lands on the launcher rather than on a dead activity.
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationUtils.getApplication().startActivity(intent);
                System.exit(0);
            }
        };
        CommonDialog commomDialog = new CommonDialog();
        commomDialog.show(ActivityLifeCycleHelper.getCurrentActivity(), commonDialogData);
    }
}
