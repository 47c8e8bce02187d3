package com.veltevio.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.veltevio.sdk.main.ThirdSdkApplication;

import java.util.Collections;
import java.util.List;

public class ProcessUtils {

    /**
     * True in the process named after the package, the one the SDK works in, as the app's
     * ThirdSdkApplication (which sets ApplicationUtils) tells it.
     */
    public static boolean isMainProcess() {
        Application application = ApplicationUtils.getApplication();
        return application instanceof ThirdSdkApplication
                && ((ThirdSdkApplication) application).isUIProcess(application);
    }

    /**
     * Kills every process of the game, this one last.
     */
    public static void killAllGameProcess() {
        Application application = ApplicationUtils.getApplication();
        if (application != null) {
            for (ActivityManager.RunningAppProcessInfo process : getRunningProcesses(application)) {
                if (process.uid == Process.myUid() && process.pid != Process.myPid()) {
                    Process.killProcess(process.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes != null ? processes : Collections.<ActivityManager.RunningAppProcessInfo>emptyList();
    }
}
