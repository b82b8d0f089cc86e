/*
 * Converts each push SDK event to JSON with HashonHelper and hands it to the script receiver
 * returned by getUniReceiver. When no receiver exists, custom messages, notification arrivals and
 * notification clicks go into three separate caches. Tag and alias results are forwarded only when
 * a receiver exists and are otherwise dropped.
 */
package uts.sdk.modules.mobPushUts

import android.content.Context
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.mob.tools.utils.HashonHelper
import io.dcloud.uts.UTSArray

open class innerReceiver: MobPushReceiver {
    // 接收自定义消息送达事件
    override fun onCustomMessageReceive(context: Context, mobPushCustomMessage: MobPushCustomMessage) {
        val jsonmessage =HashonHelper.fromObject(mobPushCustomMessage);
        val uniReceiver = getUniReceiver();
        if (uniReceiver != null) {
            uniReceiver.onCustomMessageReceive.invoke(jsonmessage!!);
        } else {
            // Custom messages have their own cache, kept apart from notification arrivals and
            // clicks.
            getCachedCustomArrivedEvents().push(jsonmessage!!);
        }

    }

    // 接收通知消息送达事件
    override fun onNotifyMessageReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        val jsonmessage =HashonHelper.fromObject(mobPushNotifyMessage);
        val uniReceiver = getUniReceiver();
        if (uniReceiver != null) {
            uniReceiver.onNotifyMessageReceive.invoke(jsonmessage!!);
        } else {
            getCachedArrivedEvents().push(jsonmessage!!)
        }

    }
    // 接收通知消息点击事件
    override fun onNotifyMessageOpenedReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        val jsonmessage =HashonHelper.fromObject(mobPushNotifyMessage);
        val uniReceiver = getUniReceiver();
        if (uniReceiver != null) {
            uniReceiver.onNotifyMessageOpenedReceive.invoke(jsonmessage!!);
        } else {
            getCachedClickEvents().push(jsonmessage!!)
        }
    }
    override fun onTagsCallback(context: Context, reassignedTags: Array<out String>?, operation: Int, errorCode: Int) {
        // A null tag list becomes a one-element array holding an empty string, so the script
        // callback always receives an array.
        val arguments = reassignedTags ?: arrayOf("")
        val uniReceiver = getUniReceiver()
        // Unlike the message events, a tag result that arrives while no receiver exists is not
        // cached and is lost.
        if (uniReceiver != null) {
            uniReceiver.onTagsCallback.invoke(UTSArray.fromNative(arguments), operation, errorCode);
        }
    }

    override fun onAliasCallback(context: Context, reassignedAlias: String?, operation: Int, errorCode: Int) {
        // A null alias reaches the script as an empty string, so the callback never receives null.
        val alias = reassignedAlias ?: ""
        val uniReceiver = getUniReceiver()
        if (uniReceiver != null) {
            uniReceiver.onAliasCallback.invoke(alias,operation, errorCode);
        }
    }
}
