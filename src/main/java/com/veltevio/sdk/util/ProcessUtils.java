package com.veltevio.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class ProcessUtils {

    /**
     * True in the process named after the package, the one the SDK works in.
     */
    public static boolean isMainProcess() {
        Application application = ApplicationUtils.getApplication();
        if (application == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : getRunningProcesses(application)) {
            if (process.pid == Process.myPid()) {
                return TextUtils.equals(process.processName, application.getPackageName());
            }
        }
        return false;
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
