/*
 * Worker-thread task for a dialog request tied to a Context rather than an Activity. It checks the
 * SDK level, platform feature flag 2097152 and whether the environment allows a dialog for the
 * context, then throttles against the manager's lastPreCheckTime. The first failing check sends
 * its code to the callback with a null message and null displays. Otherwise it dispatches a type-1
 * SubscribeRequest with task id 0 and a 4000 ms timeout, and SubscribeRequestCallback forwards the
 * reply.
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

final class ContextSubscribeTask implements Runnable {
    final SubscribeDialogManager manager;
    final Context context;
    final IPushSubscribeDialogCallback callback;
    final List<String> channelIds;

    ContextSubscribeTask(SubscribeDialogManager subscribeDialogManager, Context context,
            IPushSubscribeDialogCallback callback, List<String> channelIds) {
        this.manager = subscribeDialogManager;
        this.context = context;
        this.callback = callback;
        this.channelIds = channelIds;
    }

    @Override
    public final void run() {
        int code;
        // Each check sets its code and breaks; falling through to the end leaves code at 0.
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
            // Uses lastPreCheckTime, which the activity and counted paths do not touch, so a
            // context request is throttled only by earlier context requests.
            if (current - this.manager.lastPreCheckTime < interval) {
                LogUtil.warn("SubscribeDialogManager", "checkPreFrequencyValid: too frequent, last:"
                        + this.manager.lastPreCheckTime + " current:" + current
                        + " interval:" + interval);
                code = 8111;
                break;
            }

            // Recorded only after every check passes, so a rejected call does not lengthen the
            // wait.
            this.manager.lastPreCheckTime = current;
            code = 0;
        } while (false);

        if (code != 0) {
            this.callback.onDialogResult(code, null, null);
            return;
        }

        // Type 1 with task id 0: no task id is sent for a Context request.
        SubscribeRequest subscribeRequest = new SubscribeRequest(
                SystemClock.elapsedRealtime(),
                RequestIdUtil.generateRequestId(), 1, this.channelIds, 0
        );

        SubscribeRequestWrapper wrapper = new SubscribeRequestWrapper(subscribeRequest);
        SubscribeRequestCallback requestCallback = new SubscribeRequestCallback(this.manager, this.callback);

        RequestTask<SubscribeRequestWrapper> task =
                new RequestTask<>(wrapper, requestCallback,
                        4000L);
        RequestDispatcher.getInstance().dispatch(task);
    }
}
