/*
 * Turns a JsonParcel into a ChannelOperation for ChannelOperation.CREATER. Any exception from the
 * constructor is logged under error code 8101 with its message, and the method returns null
 * instead of throwing.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

final class ChannelOperationCreator implements JsonParcelable.Creator<ChannelOperation> {
    @Override
    public final ChannelOperation createFromJsonParcel(JsonParcel parcel) {
        return parseChannelOperation(parcel);
    }

    private static ChannelOperation parseChannelOperation(JsonParcel parcel) {
        try {
            return new ChannelOperation(parcel);
        } catch (Exception e) {
            LogUtil.logErrorCode(8101, e.getMessage());
        }
        return null;
    }
}
