package com.vivo.push.restructure;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.util.LogUtil;

import org.json.JSONException;

/**
 * 平台配置: the service's parcel holds the feature bits (long), then the subscribe dialog check
 * interval in ms (int).
 */
public final class PlatformConfig {

    private long features;
    private Integer subscribeDialogCheckInterval;

    /**
     * Without an answer from the service no feature is supported and no interval is known.
     */
    PlatformConfig(String json) {
        if (json == null) {
            return;
        }
        try {
            JsonParcel parcel = new JsonParcel(json);
            features = parcel.readLong();
            subscribeDialogCheckInterval = parcel.readInt();
        } catch (JSONException e) {
            LogUtil.logErrorCode(8101, e.getMessage());
        }
    }

    public boolean isFeatureSupported(int bit) {
        return (features & bit) != 0;
    }

    public int getSubscribeDialogCheckInterval() {
        if (subscribeDialogCheckInterval == null) {
            throw new IllegalStateException("the push service reported no check interval");
        }
        return subscribeDialogCheckInterval;
    }
}
