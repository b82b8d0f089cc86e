package com.vivo.push.restructure;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.push.util.LogUtil;

/**
 * Reaches the system push service through ContentResolver.call on one authority: the request's
 * parcel text goes in as the argument, the answer's parcel text comes back under KEY_DATA.
 */
public final class RestructureManager {

    public static final String AUTHORITY = "com.vivo.push.restructure.service";
    public static final String METHOD_CONFIG = "config";
    public static final String KEY_DATA = "data";

    private Context context;

    private RestructureManager() {
    }

    private static final class SingletonHolder {
        private static final RestructureManager INSTANCE = new RestructureManager();
    }

    public static RestructureManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called once by the app; the service is reached through its Context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the service; null when it is not there or gives no answer.
     */
    public String call(String method, String arg) {
        if (context == null) {
            return null;
        }
        try {
            Bundle answer = context.getContentResolver().call(
                    Uri.parse("content://" + AUTHORITY), method, arg, null);
            return answer == null ? null : answer.getString(KEY_DATA);
        } catch (RuntimeException e) {
            LogUtil.error("RestructureManager", "push service unreachable: " + method, e);
            return null;
        }
    }

    /**
     * The config as the service reports it now.
     */
    public PlatformConfig getPlatformConfig() {
        return new PlatformConfig(call(METHOD_CONFIG, null));
    }

    public EnvironmentChecker getEnvironmentChecker() {
        return new EnvironmentChecker();
    }
}
