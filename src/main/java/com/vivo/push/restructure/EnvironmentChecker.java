/*
 * Answers whether a dialog may be shown now: the app's own process must appear among the running
 * processes with foreground importance.
 */
package com.vivo.push.restructure;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 运行环境检测
 */
public final class EnvironmentChecker {

    /**
     * The dialog may be shown only while the calling app's process is in the foreground.
     */
    public boolean isDialogAllowed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list from the system counts as not allowed, and so does a pid that never appears
        // in the list below.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
