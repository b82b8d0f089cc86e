/*
 * Carries one subscription dialog request (time, request id, type, channel ids and a task-id slot)
 * and writes it to or reads it from a JsonParcel. Both directions use the same layout: long time,
 * int id, int type, int channel count, that many strings, then int taskId. A change to one side
 * needs the same change on the other.
 */
package com.vivo.push.subscribedialog;

import com.vivo.push.restructure.request.json.parcel.JsonParcel;
import com.vivo.push.restructure.request.json.parcel.JsonParcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 订阅弹窗请求
 */
public final class SubscribeRequest implements JsonParcelable {

    public final static JsonParcelable.Creator<SubscribeRequest> CREATER =
            new SubscribeRequestCreator();

    /**
     * 请求时间
     */
    private long timestamp;

    /**
     * 请求ID
     */
    private int requestId;

    /**
     * 订阅类型 1.Context弹窗(无task id) 2.Activity弹窗(有task id) 3.带计数的弹窗
     */
    private int subscribeType;

    /**
     * 通道列表
     */
    private List<String> channelIds;

    /**
     * 弹窗关联任务ID（类型3时为计数）
     */
    private int taskId;

    /**
     * The channel list is kept by reference, so later changes by the caller show up in the
     * request.
     */
    public SubscribeRequest(final long timestamp, final int requestId, final int subscribeType,
            final List<String> channelIds, final int taskId) {
        this.timestamp = timestamp;
        this.requestId = requestId;
        this.subscribeType = subscribeType;
        this.channelIds = channelIds;
        this.taskId = taskId;
    }

    /**
     * A count of zero or less leaves channelIds null rather than an empty list. A JSONException is
     * rethrown wrapped in a RuntimeException.
     */
    public SubscribeRequest(JsonParcel parcel) {
        try {
            timestamp = parcel.readLong();
            requestId = parcel.readInt();
            subscribeType = parcel.readInt();
            int channelCount = parcel.readInt();
            if (channelCount > 0) {
                channelIds = new ArrayList<>(channelCount);
                for (int i = 0; i < channelCount; i++) {
                    channelIds.add(parcel.readString());
                }
            }
            taskId = parcel.readInt();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void writeToJsonParcel(JsonParcel parcel) {
        parcel.writeLong(timestamp);
        parcel.writeInt(requestId);
        parcel.writeInt(subscribeType);
        // A null list is written as count 0; two ids, for example, give count 2 followed by both
        // strings.
        int size = channelIds != null ? channelIds.size() : 0;
        parcel.writeInt(size);
        if (size > 0) {
            for (String channelId : channelIds) {
                parcel.writeString(channelId);
            }
        }
        parcel.writeInt(taskId);
    }
}
