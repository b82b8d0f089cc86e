/*
 * Worker-thread task behind the counted dialog request. It runs the same SDK, feature-flag,
 * environment and throttle checks as the other subscribe tasks, and sends the first failing code
 * to the callback with a null message and null displays. On success it sends a type-3
 * SubscribeRequest whose task-id field carries the caller's count. The request is dispatched with
 * a 4000 ms timeout and answered through SubscribeRequestCallback.
 */
package com.vivo.push.subscribedialog;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.vivo.push.listener.IPushSubscribeDialogCallback;
import com.vivo.push.restructure.RestructureManager;
import com.vivo.push.restructure.request.RequestDispatcher;
import com.vivo.push.restructure.request.RequestTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.RequestIdUtil;

import java.util.List;

final class CountedSubscribeTask implements Runnable {
    final SubscribeDialogManager manager;
    final Context context;
    final IPushSubscribeDialogCallback callback;
    final List<String> channelIds;
    /**
     * Request count; SubscribeDialogManager.subscribeWithInterval has already checked that it is
     * above 0 before this task is created.
     */
    final int count;

    CountedSubscribeTask(SubscribeDialogManager subscribeDialogManager, Context context,
            IPushSubscribeDialogCallback callback, List<String> channelIds, int count) {
        this.manager = subscribeDialogManager;
        this.context = context;
        this.callback = callback;
        this.channelIds = channelIds;
        this.count = count;

    }

    @Override
    public final void run() {
        int code;
        do {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                code = 8108;
                break;
            }
            if (!RestructureManager.getInstance().getPlatformConfig().isFeatureSupported(2097152)) {
                code = 8109;
                break;
            }

            if (!RestructureManager.getInstance().getEnvironmentChecker().isDialogAllowed(context)) {
                code = 8110;
                break;
            }

            long current = SystemClock.elapsedRealtime();
            int interval = SubscribeDialogManager.getCheckFrequencyInterval();
            // Shares lastShowCheckTime with ActivitySubscribeTask, so an activity request within
            // the interval also blocks this one, and the reverse.
            if (current - this.manager.lastShowCheckTime < interval) {
                LogUtil.warn("SubscribeDialogManager", "checkShowFrequencyValid: too frequent, last:"
                        + this.manager.lastShowCheckTime + " current:" + current
                        + " interval:" + interval);
                code = 8111;
                break;
            }

            // Stored only on success; a rejected attempt leaves the previous time in place.
            this.manager.lastShowCheckTime = current;
            code = 0;
        } while (false);

        if (code != 0) {
            this.callback.onDialogResult(code, null, null);
            return;
        }

        // For type 3 the count goes in the taskId slot of the request.
        SubscribeRequest subscribeRequest = new SubscribeRequest(
                SystemClock.elapsedRealtime(),
                RequestIdUtil.generateRequestId(), 3, this.channelIds, count
        );

        SubscribeRequestWrapper wrapper = new SubscribeRequestWrapper(subscribeRequest);
        SubscribeRequestCallback requestCallback = new SubscribeRequestCallback(this.manager, this.callback);

        RequestTask<SubscribeRequestWrapper> task =
                new RequestTask<>(wrapper, requestCallback,
                        4000L);
        RequestDispatcher.getInstance().dispatch(task);
    }
}
