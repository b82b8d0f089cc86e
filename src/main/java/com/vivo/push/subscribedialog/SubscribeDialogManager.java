/*
 * Process-wide singleton entry point for subscription dialog requests. Each public method checks
 * its arguments on the calling thread and reports bad input through the callback. It then hands a
 * task to the shared thread pool, where platform checks, throttling and dispatch happen. The two
 * timestamp fields are the shared state those tasks read and write to space out checks. The
 * context path uses lastPreCheckTime, the activity and counted paths share lastShowCheckTime, and
 * getCheckFrequencyInterval supplies the spacing.
 */
package com.vivo.push.subscribedialog;

import android.app.Activity;
import android.content.Context;

import com.vivo.push.listener.IPushSubscribeDialogCallback;
import com.vivo.push.restructure.RestructureManager;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ThreadPoolUtil;

import java.util.List;

/**
 * 订阅弹窗管理器
 */
public final class SubscribeDialogManager {

    /**
     * 上一次发起预结果检测时间
     */
    long lastPreCheckTime = 0;

    /**
     * 上一次发起展示检测时间
     */
    long lastShowCheckTime = 0;

    private SubscribeDialogManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SubscribeDialogManager INSTANCE = new SubscribeDialogManager();
    }

    /**
     * 获取实例
     *
     * @return SubscribeDialogManager
     */
    public static SubscribeDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 基于Context的订阅弹窗
     *
     * @param context        context
     * @param channelIdList  通道列表
     * @param callback       结果回调
     */
    public final void subscribeWithContext(final Context context,
            List<String> channelIdList, IPushSubscribeDialogCallback callback) {
        // Without a callback there is nowhere to report a result, so the request is dropped
        // silently.
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onDialogResult(8113, null, null);
            return;
        }

        // A null or empty list gives 8112. It is checked after the context, so a call with both
        // missing reports 8113.
        if (channelIdList == null || channelIdList.isEmpty()) {
            callback.onDialogResult(8112, null, null);
            return;
        }

        ThreadPoolUtil.getExecutor().execute(new ContextSubscribeTask(this, context, callback, channelIdList));
    }

    /**
     * 基于Activity的订阅弹窗
     *
     * @param activity       activity
     * @param channelIdList  通道列表
     * @param callback       结果回调
     */
    public final void subscribeWithActivity(final Activity activity,
            List<String> channelIdList, IPushSubscribeDialogCallback callback) {
        if (callback == null) {
            return;
        }

        // A null activity is reported as 8114 before the list is looked at.
        if (activity == null) {
            callback.onDialogResult(8114, null, null);
            return;
        }

        if (channelIdList == null || channelIdList.isEmpty()) {
            callback.onDialogResult(8112, null, null);
            return;
        }

        ThreadPoolUtil.getExecutor().execute(new ActivitySubscribeTask(this, activity, callback, channelIdList));
    }

    /**
     * 带计数的订阅弹窗
     *
     * @param requestCount  请求计数
     * @param context       context
     * @param channelIdList 通道列表
     * @param callback       结果回调
     */
    public final void subscribeWithInterval(final Context context,
            List<String> channelIdList, int requestCount,
            IPushSubscribeDialogCallback callback) {
        if (callback == null) {
            return;
        }

        // The list is checked before the count, so an empty list with count 0 reports 8112, not
        // 8115.
        if (channelIdList == null || channelIdList.isEmpty()) {
            callback.onDialogResult(8112, null, null);
            return;
        }

        // A count of zero or less is rejected with 8115.
        if (requestCount <= 0) {
            callback.onDialogResult(8115, null, null);
            return;
        }

        ThreadPoolUtil.getExecutor().execute(
                new CountedSubscribeTask(this, context, callback, channelIdList, requestCount));
    }

    /**
     * 读取平台配置的检测间隔，失败时使用默认值
     */
    static int getCheckFrequencyInterval() {
        // The 5000 ms fallback applies only when reading the platform setting throws. A value
        // returned normally is used as is; for example, 0 disables throttling, since elapsed time
        // never goes below it.
        int defaultInterval = 5 * 1000;
        int interval;
        try {
            interval = RestructureManager.getInstance().getPlatformConfig().getSubscribeDialogCheckInterval();
        } catch (Throwable e) {
            interval = defaultInterval;
            LogUtil.error("SubscribeDialogManager", "getCheckFrequencyInterval error, use default", e);
        }
        return interval;
    }
}
