/*
 * Wraps each push SDK result in an object with success true, the data under res and a null error,
 * then calls the script callback.
 */
package uts.sdk.modules.mobPushUts

import com.mob.pushsdk.MobPushCallback
import io.dcloud.uts._uO

open class unicallback<T>(callback: UniMobPushCallback): MobPushCallback<T> {
    var jsCallback = callback;
    override fun onCallback(data: T) {
        val jsobj = _uO("success" to true, "res" to data as Any, "error" to null)
        jsCallback.onCallback.invoke(jsobj)
    }
}
