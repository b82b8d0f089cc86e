/*
 * Reads a SubscribeRequest back from a parcel; any failure, such as a two-value parcel that runs
 * out at its third value, reaches the caller only as a null result, so callers must check for
 * null.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

final class SubscribeRequestCreator implements JsonParcelable.Creator<SubscribeRequest> {
    @Override
    public final SubscribeRequest createFromJsonParcel(JsonParcel parcel) {
        return parseSubscribeRequest(parcel);
    }

    /**
     * The parcel constructor rethrows read failures unchecked; they are logged under code 8101
     * and give null.
     */
    private static SubscribeRequest parseSubscribeRequest(JsonParcel parcel) {
        try {
            return new SubscribeRequest(parcel);
        } catch (Exception e) {
            LogUtil.logErrorCode(8101, e.getMessage());
        }
        return null;
    }
}
