/*
 * Runs on a worker thread and checks, in order, the SDK level, platform feature flag 2097152,
 * whether the environment allows a dialog for the given activity, and a throttle kept in the
 * manager's lastShowCheckTime. The first check that fails sends its code to the caller's callback,
 * with a null message and null displays. When every check passes, it builds a type-2
 * SubscribeRequest that carries the activity's task id and wraps it. It then dispatches the
 * request with a 4000 ms timeout, and SubscribeRequestCallback delivers the reply.
 */
package com.vivo.push.subscribedialog;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;

import com.vivo.push.listener.IPushSubscribeDialogCallback;
import com.vivo.push.restructure.RestructureManager;
import com.vivo.push.restructure.request.RequestDispatcher;
import com.vivo.push.restructure.request.RequestTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.RequestIdUtil;

import java.util.List;

final class ActivitySubscribeTask implements Runnable {
    final SubscribeDialogManager manager;
    final Activity activity;
    final IPushSubscribeDialogCallback callback;
    final List<String> channelIds;

    ActivitySubscribeTask(SubscribeDialogManager subscribeDialogManager, Activity activity,
            IPushSubscribeDialogCallback callback, List<String> channelIds) {
        this.manager = subscribeDialogManager;
        this.activity = activity;
        this.callback = callback;
        this.channelIds = channelIds;
    }

    @Override
    public final void run() {
        int code;
        // The do/while(false) block lets each check set its own code and break out early; reaching
        // the end of the block leaves code at 0.
        do {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                code = 8108;
                break;
            }
            if (!RestructureManager.getInstance().getPlatformConfig().isFeatureSupported(2097152)) {
                code = 8109;
                break;
            }

            if (!RestructureManager.getInstance().getEnvironmentChecker().isDialogAllowed(activity)) {
                code = 8110;
                break;
            }

            long current = SystemClock.elapsedRealtime();
            int interval = SubscribeDialogManager.getCheckFrequencyInterval();
            // Throttle example: with an interval of 5000 ms, a last check at 10000 and now 13000,
            // the difference 3000 is below 5000, so the call is rejected with 8111.
            if (current - this.manager.lastShowCheckTime < interval) {
                LogUtil.warn("SubscribeDialogManager", "checkShowFrequencyValid: too frequent, last:"
                        + this.manager.lastShowCheckTime
                        + " current:" + current
                        + " interval:" + interval);
                code = 8111;
                break;
            }

            // The time is stored only after every check passes, so a rejected call does not push
            // back the next allowed time. The field is shared with CountedSubscribeTask, so each
            // of the two paths throttles the other.
            this.manager.lastShowCheckTime = current;
            code = 0;
        } while (false);

        if (code != 0) {
            this.callback.onDialogResult(code, null, null);
            return;
        }

        LogUtil.debug("SubscribeDialogManager", "taskId=" + this.activity.getTaskId());
        // Type 2 marks an activity request, and the last argument is the activity's task id.
        SubscribeRequest subscribeRequest = new SubscribeRequest(
                SystemClock.elapsedRealtime(),
                RequestIdUtil.generateRequestId(), 2, this.channelIds, this.activity.getTaskId()
        );

        SubscribeRequestWrapper wrapper = new SubscribeRequestWrapper(subscribeRequest);
        SubscribeRequestCallback requestCallback = new SubscribeRequestCallback(this.manager, this.callback);

        RequestTask<SubscribeRequestWrapper> task =
                new RequestTask<>(wrapper, requestCallback,
                        4000L);
        RequestDispatcher.getInstance().dispatch(task);
    }
}
