// Stand-in for the MobPush SDK (com.mob.pushsdk), which no registry serves: it keeps the app's
// receivers, and dispatch is how the push server's events reach them.
package com.mob.pushsdk

import android.content.Context

object MobPush {
    private val receivers = mutableListOf<MobPushReceiver>()

    @JvmStatic
    fun addPushReceiver(receiver: MobPushReceiver) {
        receivers.add(receiver)
    }

    /** Host side: an event from the push server, handed to every receiver. */
    @JvmStatic
    fun dispatch(event: (MobPushReceiver) -> Unit) {
        receivers.toList().forEach(event)
    }
}

interface MobPushReceiver {
    fun onCustomMessageReceive(context: Context, mobPushCustomMessage: MobPushCustomMessage)
    fun onNotifyMessageReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage)
    fun onNotifyMessageOpenedReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage)
    fun onTagsCallback(context: Context, reassignedTags: Array<out String>?, operation: Int, errorCode: Int)
    fun onAliasCallback(context: Context, reassignedAlias: String?, operation: Int, errorCode: Int)
}

/** The result of an SDK call, as the SDK hands it back. */
interface MobPushCallback<T> {
    fun onCallback(data: T)
}

class MobPushCustomMessage(var content: String? = null, var messageId: String? = null)

class MobPushNotifyMessage(
    var title: String? = null,
    var content: String? = null,
    var messageId: String? = null
)
