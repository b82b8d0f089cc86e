/*
 * Tests the bridge that carries MobPush events to a JS receiver. Before each test, reflection
 * clears the module's uniReceiver field and the three event caches are emptied, because tests
 * share that static state and run in no fixed order. Every JS callback is a recorder that appends
 * its name and arguments to calls, so one list equality checks both which callbacks fired and in
 * what order. The tests cover events that reach JS through the receiver the hook registers, events
 * cached while no receiver exists, null tags and alias, and the success object that unicallback
 * builds.
 */
package uts.sdk.modules.mobPushUts

import android.app.Activity
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobPushTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<List<Any?>>()
    private val notice = MobPushNotifyMessage("Sale", "50% off", "m1")
    private val noticeJson = "{\"title\":\"Sale\",\"content\":\"50% off\",\"messageId\":\"m1\"}"

    @Before
    fun noReceiverAndEmptyCaches() {
        // uniReceiver is a top-level property and so a static field of IndexKt, which is why the
        // target object passed to set is null.
        Class.forName("uts.sdk.modules.mobPushUts.IndexKt").getDeclaredField("uniReceiver")
            .apply { isAccessible = true }.set(null, null)
        listOf(getCachedArrivedEvents(), getCachedClickEvents(), getCachedCustomArrivedEvents()).forEach { it.clear() }
    }

    /**
     * The name goes first, so a record of ["arrived", json] tells apart callbacks that receive the
     * same arguments.
     */
    private fun record(name: String) = UTSCallback { calls.add(listOf(name) + it.toList()) }

    private fun registerReceiver() {
        val receiver = UniMobPushReceiverJSONObject()
        receiver.onCustomMessageReceive = record("custom")
        receiver.onNotifyMessageReceive = record("arrived")
        receiver.onNotifyMessageOpenedReceive = record("clicked")
        receiver.onTagsCallback = record("tags")
        receiver.onAliasCallback = record("alias")
        setUniReceiverByJs(receiver)
    }

    @Test
    fun eventsFromTheHookedReceiverReachJs() {
        // This relies on the hook adding a receiver to MobPush; dispatch only reaches receivers
        // added that way.
        MobPushHookProxy().onCreate(activity.application)
        registerReceiver()
        MobPush.dispatch { it.onNotifyMessageReceive(activity, notice) }
        assertEquals(listOf(listOf("arrived", noticeJson)), calls)
    }

    @Test
    fun eventsAreCachedWhileNoReceiverIsRegistered() {
        // The inner receiver is called directly here, so these events never pass through
        // MobPush.dispatch.
        val receiver = innerReceiver()
        receiver.onNotifyMessageReceive(activity, notice)
        receiver.onNotifyMessageOpenedReceive(activity, notice)
        receiver.onCustomMessageReceive(activity, MobPushCustomMessage("body", "m2"))
        // The alias event has no cache, and calls stays empty for it even after registration, as
        // the final list shows.
        receiver.onAliasCallback(activity, "alice", 0, 0)
        assertEquals(listOf(noticeJson), getCachedArrivedEventsByJs())
        assertEquals(listOf(noticeJson), getCachedClickEventsByJs())
        // A custom message serializes to content and messageId only.
        assertEquals(listOf("{\"content\":\"body\",\"messageId\":\"m2\"}"), getCachedCustomArrivedEventsByJs())
        registerReceiver()
        receiver.onNotifyMessageOpenedReceive(activity, notice)
        receiver.onCustomMessageReceive(activity, MobPushCustomMessage("next", "m3"))
        // Registration does not replay the cached events; only the two events sent after it reach
        // JS.
        assertEquals(listOf(listOf("clicked", noticeJson), listOf("custom", "{\"content\":\"next\",\"messageId\":\"m3\"}")), calls)
        // The cached click stays at one entry, so a click that arrives while a receiver exists is
        // not added to the cache.
        assertEquals(1, getCachedClickEvents().size)
    }

    @Test
    fun nullTagsAndAliasReachJsAsEmptyStrings() {
        registerReceiver()
        val receiver = innerReceiver()
        // Null tags reach JS as a one-element list [""], not an empty list; operation and
        // errorCode pass through unchanged.
        receiver.onTagsCallback(activity, null, 1, 0)
        receiver.onTagsCallback(activity, arrayOf("a", "b"), 2, 3)
        receiver.onAliasCallback(activity, null, 0, 5)
        assertEquals(listOf(listOf("tags", listOf(""), 1, 0), listOf("tags", listOf("a", "b"), 2, 3), listOf("alias", "", 0, 5)), calls)
    }

    @Test
    fun unicallbackReportsSuccessWithTheSdkData() {
        val jsCallback = UniMobPushCallback()
        jsCallback.onCallback = record("callback")
        // unicallback wraps the JS callback as an SDK callback, so SDK data of 42 arrives as a
        // single UTSJSONObject.
        unicallback<Int>(jsCallback).onCallback(42)
        val result = calls.single()[1] as UTSJSONObject
        assertEquals(listOf(true, 42, null), listOf(result["success"], result["res"], result["error"]))
    }
}
