/*
 * Pairs a channel id with a user operation value, such as allow or reject, and writes both to a
 * JsonParcel as a string followed by an int. The parcel constructor reads them back in the same
 * order. ChannelOperationCreator supplies instances through CREATER and returns null when parsing
 * fails.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

import org.json.JSONException;

/**
 * 渠道操作信息
 */
public class ChannelOperation implements JsonParcelable {

    /**
     * 用户允许推送
     */
    public static final int OPERATION_USER_ALLOW = 0x1;
    /**
     * 用户禁止推送
     */
    public static final int OPERATION_USER_REJECT = 0x2;

    /**
     * 用户拒绝操作的阈值
     */
    public static final int OPERATION_REJECT_THRESHOLD = 0x3;

    /**
     * Shared factory; a parse failure comes back as null rather than as an exception.
     */
    public static final JsonParcelable.Creator<ChannelOperation> CREATER = new ChannelOperationCreator();

    /**
     * 渠道ID
     */
    private String mChannelId;
    /**
     * 渠道操作
     */
    private int mOperation;

    /**
     * Leaves the channel id null and the operation 0, which matches neither OPERATION_USER_ALLOW
     * nor OPERATION_USER_REJECT.
     */
    public ChannelOperation() {
    }

    public ChannelOperation(final String channelId, final int operation) {
        this.mChannelId = channelId;
        this.mOperation = operation;
    }

    /**
     * The field order must mirror writeToJsonParcel. A JSONException goes on to the creator, which
     * turns it into a null result.
     */
    public ChannelOperation(JsonParcel parcel) throws JSONException {
        mChannelId = parcel.readString();
        mOperation = parcel.readInt();
    }

    @Override
    public void writeToJsonParcel(JsonParcel parcel) {
        parcel.writeString(mChannelId);
        parcel.writeInt(mOperation);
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
     * 获取渠道操作
     *
     * @return int
     */
    public int getOperation() {
        return mOperation;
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
     * 设置渠道操作
     *
     * @param operation 渠道操作
     */
    public void setOperation(int operation) {
        mOperation = operation;
    }

    @Override
    public String toString() {
        return "ChannelOperation{"
                + "mChannelId='" + mChannelId + '\''
                + ", mOperation=" + mOperation
                + '}';
    }
}
