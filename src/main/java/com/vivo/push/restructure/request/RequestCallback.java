package com.vivo.push.restructure.request;

import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

/**
 * 请求结果回调
 */
public interface RequestCallback {

    /**
     * The service's answer as its Creator read it; null when it could not be read.
     */
    void onReceiveAck(JsonParcelable response);

    void onError(int errNo);
}
