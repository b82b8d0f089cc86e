@file:JvmName("IndexKt")
package uts.sdk.modules.mobPushUts

import android.app.Application
import com.mob.pushsdk.MobPush
import io.dcloud.uts.UTSAndroidHookProxy
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

private var uniReceiver: UniMobPushReceiverJSONObject? = null

// Events that arrive while JS has registered no receiver
private val cachedArrivedEvents = UTSArray<String>()
private val cachedClickEvents = UTSArray<String>()
private val cachedCustomArrivedEvents = UTSArray<String>()

/**
 * The JS object handed to unicallback; onCallback gets {success, res, error}.
 */
open class UniMobPushCallback(): UTSJSONObject() {
    lateinit var onCallback: UTSCallback;
}

/**
 * Registered by the runtime at app start, so that events arriving before JS registers are
 * cached.
 */
open class MobPushHookProxy : UTSAndroidHookProxy {
    override fun onCreate(application: Application) {
        MobPush.addPushReceiver(innerReceiver())
    }
}

fun getUniReceiver(): UniMobPushReceiverJSONObject? = uniReceiver

fun getCachedArrivedEvents(): UTSArray<String> = cachedArrivedEvents

fun getCachedClickEvents(): UTSArray<String> = cachedClickEvents

fun getCachedCustomArrivedEvents(): UTSArray<String> = cachedCustomArrivedEvents

fun setUniReceiver(receiver: UniMobPushReceiverJSONObject) {
    uniReceiver = receiver
}

fun setUniReceiverByJs(receiver: UniMobPushReceiverJSONObject) {
    setUniReceiver(receiver)
}

fun getCachedArrivedEventsByJs(): UTSArray<String> {
    return getCachedArrivedEvents()
}

fun getCachedClickEventsByJs(): UTSArray<String> {
    return getCachedClickEvents()
}

fun getCachedCustomArrivedEventsByJs(): UTSArray<String> {
    return getCachedCustomArrivedEvents()
}
