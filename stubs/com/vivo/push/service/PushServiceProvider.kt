// Stand-in for the system push service, a device service: on a phone it receives the subscribe
// request, shows the dialog and answers. This one reads the channel IDs from the request's parcel
// and answers code 0 with each channel displayed; its config has the subscribe dialog feature bit
// and a check interval.
package com.vivo.push.service

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.vivo.push.restructure.RestructureManager
import com.vivo.push.restructure.request.json.parcel.JsonParcel
import com.vivo.push.subscribedialog.ChannelDisplay
import com.vivo.push.subscribedialog.SubscribeRequestWrapper

open class PushServiceProvider : ContentProvider() {
    companion object {
        const val SUBSCRIBE_DIALOG_FEATURE = 2097152L
        const val CHECK_INTERVAL_MS = 3000
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val answer = JsonParcel()
        when (method) {
            RestructureManager.METHOD_CONFIG -> {
                answer.writeLong(SUBSCRIBE_DIALOG_FEATURE)
                answer.writeInt(CHECK_INTERVAL_MS)
            }
            SubscribeRequestWrapper.COMMAND -> {
                // timestamp, request ID, type, channel count, channel IDs, task ID
                val request = JsonParcel(arg)
                request.readLong()
                request.readInt()
                request.readInt()
                val channelIds = List(request.readInt()) { request.readString() }
                answer.writeInt(0)
                answer.writeString("")
                answer.writeInt(channelIds.size)
                channelIds.forEach { ChannelDisplay(it, ChannelDisplay.DISPLAYED).writeToJsonParcel(answer) }
            }
            else -> return null
        }
        return Bundle().apply { putString(RestructureManager.KEY_DATA, answer.toJson()) }
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
            selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
            selectionArgs: Array<out String>?): Int = 0
}
