/*
 * Adapts the dispatcher's RequestCallback to the caller's IPushSubscribeDialogCallback. An
 * acknowledgment is cast to SubscribeResponse and its code, message and displays are forwarded. A
 * dispatch error forwards just its number.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.listener.IPushSubscribeDialogCallback;
import com.vivo.push.restructure.request.RequestCallback;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

final class SubscribeRequestCallback implements RequestCallback {
    final SubscribeDialogManager manager;
    final IPushSubscribeDialogCallback callback;

    SubscribeRequestCallback(SubscribeDialogManager subscribeDialogManager,
            IPushSubscribeDialogCallback callback) {
        this.manager = subscribeDialogManager;
        this.callback = callback;
    }

    @Override
    public final void onReceiveAck(JsonParcelable response) {
        // The cast requires the acknowledged parcel to be a SubscribeResponse; a null response is
        // reported as code 10000 with no message or displays.
        SubscribeResponse realResponse = (SubscribeResponse) response;
        if (realResponse == null) {
            this.callback.onDialogResult(
                    10000, null, null
            );
            return;
        }

        LogUtil.debug("SubscribeDialogManager", "onReceiveAck:" + realResponse.getCode()
                + " displays:" + realResponse.getDisplays()
                + " message: " + realResponse.getMessage());

        this.callback.onDialogResult(
                realResponse.getCode(),
                realResponse.getMessage(),
                realResponse.getDisplays()
        );
    }

    @Override
    public final void onError(int errNo) {
        LogUtil.debug("SubscribeDialogManager", "onError:" + errNo);

        // The dispatcher's error number is passed through unchanged as the result code.
        this.callback.onDialogResult(errNo, null, null);
    }
}
