/*
 * Checks the subscribe dialog flow through a recording service provider: each dialog kind's
 * request layout, input rejection before any request, the shared and separate check windows, the
 * no-service and background answers, and parcel round trips and bad reads. Each test blocks on a
 * latch until the manager's callback fires, then compares codes, displays and the last request
 * text the service received.
 */
package com.vivo.push.subscribedialog

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Process
import com.vivo.push.listener.IPushSubscribeDialogCallback
import com.vivo.push.restructure.RestructureManager
import com.vivo.push.restructure.request.json.parcel.JsonParcel
import com.vivo.push.restructure.request.json.parcel.JsonParcelable
import com.vivo.push.service.PushServiceProvider
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Keeps the last request text that reached the push service. */
class RecordingPushService : PushServiceProvider() {
    companion object {
        var lastRequest: String? = null
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Only subscribe requests are kept, so a config call, whose argument is null, cannot
        // overwrite the recorded text.
        if (method == SubscribeRequestWrapper.COMMAND) lastRequest = arg
        return super.call(method, arg, extras)
    }
}

@RunWith(RobolectricTestRunner::class)
class SubscribeDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = SubscribeDialogManager.getInstance()
    private val channels = listOf("news", "offers")

    private class Result(val code: Int, val displays: List<ChannelDisplay>?)

    @Before
    fun setUp() {
        // Both stored check times go back to zero and the clock moves a minute on, so every test
        // starts with both check windows open.
        manager.lastPreCheckTime = 0
        manager.lastShowCheckTime = 0
        RestructureManager.getInstance().init(activity)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
    }

    private fun installService() {
        Robolectric.setupContentProvider(RecordingPushService::class.java, RestructureManager.AUTHORITY)
    }

    /**
     * Waits up to 10 seconds for the callback; if it never comes, result stays null and the !!
     * fails the test.
     */
    private fun subscribe(call: (IPushSubscribeDialogCallback) -> Unit): Result {
        val done = CountDownLatch(1)
        var result: Result? = null
        call(IPushSubscribeDialogCallback { code, _, displays ->
            result = Result(code, displays)
            done.countDown()
        })
        done.await(10, TimeUnit.SECONDS)
        return result!!
    }

    /** Type, channel IDs and the task field of the last request the service got. */
    private fun lastRequest(): List<Any?> {
        // The layout follows the round trip below, [5000000000,9,2,2,"news","offers",4]: two
        // leading values skipped here, then the type 2, the channel count 2, the two IDs and the
        // task field 4.
        val parcel = JsonParcel(RecordingPushService.lastRequest)
        parcel.readLong()
        parcel.readInt()
        val type = parcel.readInt()
        val ids = List(parcel.readInt()) { parcel.readString() }
        return listOf(type, ids, parcel.readInt())
    }

    private fun assertDisplayed(result: Result) {
        assertEquals(0, result.code)
        assertEquals(channels, result.displays!!.map { it.channelId })
        assertEquals(listOf(ChannelDisplay.DISPLAYED, ChannelDisplay.DISPLAYED), result.displays.map { it.displayStatus })
    }

    @Test
    fun contextDialogSendsType1WithTaskId0() {
        installService()
        assertDisplayed(subscribe { manager.subscribeWithContext(activity, channels, it) })
        assertEquals(listOf(1, channels, 0), lastRequest())
    }

    @Test
    fun activityDialogSendsType2WithTheTaskId() {
        installService()
        assertDisplayed(subscribe { manager.subscribeWithActivity(activity, channels, it) })
        assertEquals(listOf(2, channels, activity.taskId), lastRequest())
    }

    @Test
    fun countedDialogSendsType3WithTheCount() {
        installService()
        assertDisplayed(subscribe { manager.subscribeWithInterval(activity, channels, 7, it) })
        assertEquals(listOf(3, channels, 7), lastRequest())
    }

    @Test
    fun badInputsAreRejectedBeforeAnyRequest() {
        // No service is installed, so each code comes from input checks alone: null Context 8113,
        // empty or null channel list 8112, null Activity 8114, and a count of 0 gives 8115.
        assertEquals(8113, subscribe { manager.subscribeWithContext(null, channels, it) }.code)
        assertEquals(8112, subscribe { manager.subscribeWithContext(activity, listOf(), it) }.code)
        assertEquals(8114, subscribe { manager.subscribeWithActivity(null, channels, it) }.code)
        assertEquals(8112, subscribe { manager.subscribeWithActivity(activity, null, it) }.code)
        assertEquals(8112, subscribe { manager.subscribeWithInterval(activity, listOf(), 1, it) }.code)
        assertEquals(8115, subscribe { manager.subscribeWithInterval(activity, channels, 0, it) }.code)
    }

    @Test
    fun callsInsideTheServiceIntervalGet8111() {
        installService()
        assertEquals(0, subscribe { manager.subscribeWithContext(activity, channels, it) }.code)
        // A second Context dialog straight after the first falls inside the service interval and
        // gets 8111.
        assertEquals(8111, subscribe { manager.subscribeWithContext(activity, channels, it) }.code)
        // The Activity and counted dialogs share one window, apart from the Context dialog's.
        assertEquals(0, subscribe { manager.subscribeWithActivity(activity, channels, it) }.code)
        assertEquals(8111, subscribe { manager.subscribeWithInterval(activity, channels, 1, it) }.code)
        // Counting from the Activity dialog at T, T plus the interval minus 1 ms still fails and T
        // plus the interval passes; had either 8111 call restarted the window, the last counted
        // call would fail too.
        ShadowSystemClock.advanceBy(Duration.ofMillis(PushServiceProvider.CHECK_INTERVAL_MS - 1L))
        assertEquals(8111, subscribe { manager.subscribeWithInterval(activity, channels, 1, it) }.code)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        assertEquals(0, subscribe { manager.subscribeWithInterval(activity, channels, 1, it) }.code)
        assertEquals(0, subscribe { manager.subscribeWithContext(activity, channels, it) }.code)
    }

    @Test
    fun noServiceMeansNoFeature() {
        // No provider is registered, so RestructureManager.call returns null, PlatformConfig keeps
        // no feature bit, and the manager answers 8109.
        assertEquals(8109, subscribe { manager.subscribeWithContext(activity, channels, it) }.code)
    }

    @Test
    fun appInTheBackgroundGets8110() {
        installService()
        val process = ActivityManager.RunningAppProcessInfo()
        process.pid = Process.myPid()
        // This process is listed as cached, not foreground, so EnvironmentChecker.isDialogAllowed
        // finds its pid and refuses; the manager answers 8110.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setProcesses(listOf(process))
        assertEquals(8110, subscribe { manager.subscribeWithActivity(activity, channels, it) }.code)
    }

    /**
     * Writes the value, reads it back through the creator from the JSON text, writes the copy and
     * requires the same text, so field order and types agree on both sides.
     */
    private fun <T : JsonParcelable> roundTrip(value: JsonParcelable, creator: JsonParcelable.Creator<T>): String {
        val written = JsonParcel()
        value.writeToJsonParcel(written)
        val again = JsonParcel()
        creator.createFromJsonParcel(JsonParcel(written.toJson())).writeToJsonParcel(again)
        assertEquals(written.toJson(), again.toJson())
        return written.toJson()
    }

    @Test
    fun parcelsReadBackWhatWasWritten() {
        assertEquals("[5000000000,9,2,2,\"news\",\"offers\",4]",
            roundTrip(SubscribeRequest(5_000_000_000L, 9, 2, channels, 4), SubscribeRequest.CREATER))
        assertEquals("[\"news\",1]",
            roundTrip(ChannelDisplay("news", ChannelDisplay.NOT_DISPLAYED_CHANNEL_CREATED), ChannelDisplay.CREATER))
        assertEquals("[\"offers\",2]",
            roundTrip(ChannelOperation("offers", ChannelOperation.OPERATION_USER_REJECT), ChannelOperation.CREATER))
        // The response text starts with 0 and "ok", then the count 2 and one ID and status pair
        // for each channel, the same pair layout ChannelDisplay writes.
        val response = JsonParcel("[0,\"ok\",2,\"news\",0,\"offers\",1]")
        assertEquals(response.toJson(), roundTrip(SubscribeResponse.CREATER.createFromJsonParcel(response), SubscribeResponse.CREATER))
    }

    @Test
    fun badParcelReadsBackNullAndIsReportedAs10000() {
        // Each bad parcel fails differently: [1,2] runs out at the type, 3 is no String for a
        // channel ID, "1" is a String where an int is read, and 1.5 is no Integer.
        assertNull(SubscribeRequest.CREATER.createFromJsonParcel(JsonParcel("[1,2]")))
        assertNull(ChannelDisplay.CREATER.createFromJsonParcel(JsonParcel("[3,0]")))
        assertNull(ChannelOperation.CREATER.createFromJsonParcel(JsonParcel("[\"news\",\"1\"]")))
        val response = SubscribeResponse.CREATER.createFromJsonParcel(JsonParcel("[0,\"ok\",1.5]"))
        assertNull(response)
        // A null response, as a bad answer gives, makes the request callback report 10000 with no
        // displays.
        val reported = subscribe { SubscribeRequestCallback(manager, it).onReceiveAck(response) }
        assertEquals(10000, reported.code)
        assertNull(reported.displays)
        try {
            JsonParcel("[7]").readString()
            throw AssertionError("a number read as a String")
        } catch (expected: JSONException) {
        }
    }
}
