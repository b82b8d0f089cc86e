package com.vivo.push.restructure.request;

import com.vivo.push.restructure.RestructureManager;
import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends each request to the push service and hands its answer, or an error code, to the task's
 * callback.
 */
public final class RequestDispatcher {

    /**
     * 服务不可用或无应答
     */
    public static final int ERROR_NO_SERVICE = 8102;
    /**
     * 服务应答超时
     */
    public static final int ERROR_TIMEOUT = 8103;

    /**
     * The service is called on threads of its own: dispatch runs on ThreadPoolUtil's executor and
     * must not wait on work queued behind itself.
     */
    private final ExecutorService callers = Executors.newCachedThreadPool();

    private RequestDispatcher() {
    }

    private static final class SingletonHolder {
        private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    public static RequestDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Blocks the calling thread for at most the task's timeout.
     */
    public void dispatch(RequestTask<?> task) {
        final String command = task.request.getCommand();
        final String data = task.request.toJsonParcel().toJson();
        Future<String> call = callers.submit(
                () -> RestructureManager.getInstance().call(command, data));
        String answer;
        try {
            answer = call.get(task.timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            call.cancel(true);
            task.callback.onError(ERROR_TIMEOUT);
            return;
        } catch (Exception e) {
            LogUtil.error("RequestDispatcher", "dispatch failed: " + command, e);
            answer = null;
        }
        if (answer == null) {
            task.callback.onError(ERROR_NO_SERVICE);
            return;
        }
        JsonParcelable response;
        try {
            response = task.request.getCreator().createFromJsonParcel(new JsonParcel(answer));
        } catch (JSONException e) {
            LogUtil.logErrorCode(8101, e.getMessage());
            response = null;
        }
        task.callback.onReceiveAck(response);
    }
}
