package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The channel SDK's API as a game sees it.
 */
public interface IGPApi {
    void configure(int pid);

    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer);

    boolean isLogin();

    void login(Activity activity, IGPUserObsv observer);

    void login(Context context, IGPUserObsv observer);

    String getLoginToken();

    String getLoginUin();

    void reLogin(Context context, IGPUserObsv observer);

    void logout();

    void destroyAccount(IGPDestroyAccountObsv observer);

    void buy(GPSDKGamePayment payment, IGPPayObsv observer);

    void exit(IGPExitObsv observer);

    void closeGameTool();

    void openCertWindow(IGPOpenCertWindowObsv observer);

    void queryCertInfo(IGPQueryCertInfoObsv observer);

    String getAccountName();

    void setLogOpen(boolean isOpen);

    String getChannelName();

    String getVersion();

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer);

    void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv observer);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);
}
