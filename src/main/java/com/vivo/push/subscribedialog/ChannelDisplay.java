/*
 * Holds one channel's display status: a channel id plus an int status such as DISPLAYED or
 * NOT_DISPLAYED_CHANNEL_CREATED. It converts to and from a JsonParcel as a string followed by an
 * int. The parcel constructor and writeToJsonParcel must keep the same field order, because
 * SubscribeResponse reads several of these records back to back from one parcel.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

import org.json.JSONException;

/**
 * 渠道展示状态
 */
public class ChannelDisplay implements JsonParcelable {

    /**
     * 已展示
     */
    public static final int DISPLAYED = 0;
    /**
     * 未展示，渠道已创建
     */
    public static final int NOT_DISPLAYED_CHANNEL_CREATED = 1;

    /**
     * Factory that SubscribeResponse uses to read each entry; it returns null instead of throwing
     * when a read fails.
     */
    public static final JsonParcelable.Creator<ChannelDisplay> CREATER = new ChannelDisplayCreator();

    /**
     * 渠道ID
     */
    private String mChannelId;
    /**
     * 展示状态
     */
    private int mDisplayStatus;

    /**
     * Leaves the channel id null and the status 0, which equals DISPLAYED.
     */
    public ChannelDisplay() {
    }

    public ChannelDisplay(final String channelId, final int displayStatus) {
        this.mChannelId = channelId;
        this.mDisplayStatus = displayStatus;
    }

    /**
     * Reads the fields in the order writeToJsonParcel writes them; a JSONException from the parcel
     * goes on to the caller.
     */
    public ChannelDisplay(JsonParcel parcel) throws JSONException {
        mChannelId = parcel.readString();
        mDisplayStatus = parcel.readInt();
    }

    @Override
    public void writeToJsonParcel(JsonParcel parcel) {
        parcel.writeString(mChannelId);
        parcel.writeInt(mDisplayStatus);
    }

    /**
     * 获取渠道ID
     *
     * @return String
     */
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * 获取展示状态
     *
     * @return int
     */
    public int getDisplayStatus() {
        return mDisplayStatus;
    }

    /**
     * 设置渠道ID
     *
     * @param channelId 渠道ID
     */
    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * 设置展示状态
     *
     * @param displayStatus 展示状态
     */
    public void setDisplayStatus(int displayStatus) {
        mDisplayStatus = displayStatus;
    }

    @Override
    public String toString() {
        return "ChannelDisplay{"
                + "mChannelId='" + mChannelId + '\''
                + ", mDisplayStatus=" + mDisplayStatus
                + '}';
    }
}
