/*
 * Holds the five script callbacks that push events are forwarded to; each is lateinit, so reading
 * one before it is assigned throws.
 */
package uts.sdk.modules.mobPushUts

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class UniMobPushReceiverJSONObject(): UTSJSONObject() {
    lateinit var onNotifyMessageReceive: UTSCallback;
    lateinit var onNotifyMessageOpenedReceive: UTSCallback;
    lateinit var onCustomMessageReceive:UTSCallback;
    lateinit var onTagsCallback:UTSCallback;
    lateinit var onAliasCallback:UTSCallback;

}
