/*
 * Builds ChannelDisplay objects from a JsonParcel for ChannelDisplay.CREATER. When parsing throws,
 * it logs error code 8101 with the exception message and returns null, so callers must accept null
 * entries.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

final class ChannelDisplayCreator implements JsonParcelable.Creator<ChannelDisplay> {
    @Override
    public final ChannelDisplay createFromJsonParcel(JsonParcel parcel) {
        return parseChannelDisplay(parcel);
    }

    private static ChannelDisplay parseChannelDisplay(JsonParcel parcel) {
        try {
            return new ChannelDisplay(parcel);
        } catch (Exception e) {
            LogUtil.logErrorCode(8101, e.getMessage());
        }
        return null;
    }
}
