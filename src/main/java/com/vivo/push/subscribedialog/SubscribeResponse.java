/*
 * Holds the result of a subscription dialog request: a code, a message and per-channel
 * ChannelDisplay entries. It is written to a JsonParcel as int code, string message, int count,
 * then each display's own fields. The parcel constructor reads the same order and hands each entry
 * to ChannelDisplay.CREATER.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 订阅弹窗响应
 */
public final class SubscribeResponse implements JsonParcelable {

    public final static JsonParcelable.Creator<SubscribeResponse> CREATER = new SubscribeResponseCreator();
    /**
     * 结果代码
     */
    private int code;
    /**
     * 结果信息
     */
    private String message;

    /**
     * 通道展示回执
     */
    private List<ChannelDisplay> displays;

    public SubscribeResponse() {
    }

    public SubscribeResponse(JsonParcel parcel) throws JSONException {
        code = parcel.readInt();
        message = parcel.readString();

        // A count of zero or less leaves displays null. An entry that fails to parse is added as
        // null, because the creator returns null instead of throwing.
        int displaysCount = parcel.readInt();
        if (displaysCount > 0) {
            displays = new ArrayList<>(displaysCount);
            for (int i = 0; i < displaysCount; i++) {
                displays.add(ChannelDisplay.CREATER.createFromJsonParcel(parcel));
            }
        }
    }

    @Override
    public final void writeToJsonParcel(JsonParcel parcel) {
        parcel.writeInt(code);
        // A null message is written as an empty string, so after a round trip the reader sees
        // empty text, not null.
        parcel.writeString(message == null ? "" : message);

        // Null displays are written as count 0, which the reader turns back into null.
        int size = displays != null ? displays.size() : 0;
        parcel.writeInt(size);
        if (size > 0) {
            for (ChannelDisplay display : displays) {
                display.writeToJsonParcel(parcel);
            }
        }
    }

    /**
     * 获取结果代码
     *
     * @return int
     */
    public final int getCode() {
        return code;
    }

    /**
     * 获取结果信息
     *
     * @return String
     */
    public final String getMessage() {
        return message;
    }

    /**
     * 获取渠道展示回执
     *
     * @return List<ChannelDisplay>
     */
    public final List<ChannelDisplay> getDisplays() {
        return displays;
    }
}
