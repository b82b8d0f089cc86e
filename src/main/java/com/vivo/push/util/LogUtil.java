/*
 * Thin wrappers over android.util.Log that put every message under one shared tag, prefixing the
 * caller's tag or the numeric error code to the text.
 */
package com.vivo.push.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtil {

    private static final String TAG = "PushSdk";

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void logErrorCode(int code, String msg) {
        Log.e(TAG, "error code " + code + ": " + msg);
    }
}
