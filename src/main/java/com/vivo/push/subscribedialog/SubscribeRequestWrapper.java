package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

/**
 * What the dispatcher sends for a SubscribeRequest: its command, its parcel, and the Creator that
 * reads the service's answer.
 */
public final class SubscribeRequestWrapper {

    public static final String COMMAND = "subscribeDialog";

    private final SubscribeRequest request;

    public SubscribeRequestWrapper(SubscribeRequest request) {
        this.request = request;
    }

    public String getCommand() {
        return COMMAND;
    }

    public JsonParcel toJsonParcel() {
        JsonParcel parcel = new JsonParcel();
        request.writeToJsonParcel(parcel);
        return parcel;
    }

    public JsonParcelable.Creator<SubscribeResponse> getCreator() {
        return SubscribeResponse.CREATER;
    }
}
