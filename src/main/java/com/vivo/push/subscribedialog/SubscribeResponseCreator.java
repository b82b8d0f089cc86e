/*
 * Builds SubscribeResponse objects from a JsonParcel for SubscribeResponse.CREATER. A parsing
 * exception is logged under error code 8101 with its message and turned into a null result instead
 * of being passed on.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;
import com.vivo.push.util.LogUtil;

final class SubscribeResponseCreator implements JsonParcelable.Creator<SubscribeResponse> {
    @Override
    public final SubscribeResponse createFromJsonParcel(JsonParcel parcel) {
        return parseSubscribeResponse(parcel);
    }

    private static SubscribeResponse parseSubscribeResponse(JsonParcel parcel) {
        try {
            return new SubscribeResponse(parcel);
        } catch (Exception e) {
            LogUtil.logErrorCode(8101, e.getMessage());
        }
        return null;
    }
}
