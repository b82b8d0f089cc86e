/*
 * Tests the Meituan sign-in plug-in end to end under Robolectric. Each test first forgets the
 * cached app id and any session or stored result, makes the activity current through UTSAndroid,
 * and installs the Meituan package so the stub SDK will start auth. init and start drive the JS
 * entry points, and start logs each success, fail and complete into events. answer plays the
 * Meituan app: it takes the started activity, reports its result with the same request code,
 * resumes the host and runs the main looper, so the plug-in's result handling can finish before
 * the asserts.
 */
package uts.sdk.modules.uniMeituanAuth

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.meituan.auth.sdk.MtAuthSdk
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MeituanAuthTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    @Before
    fun hostWithMeituanInstalled() {
        Class.forName("uts.sdk.modules.uniMeituanAuth.IndexKt").getDeclaredField("cachedAppId")
            .apply { isAccessible = true }.set(null, null)
        // consumeResult after clear drops any result left by an earlier test, so the first consume
        // in a test sees only its own round.
        MeituanAuthSession.clear()
        MeituanAuthSession.consumeResult()
        UTSAndroid.hostActivityResumed(activity)
        // The stub's isMeituanInstalled asks the package manager for this package, so without it
        // startAuth returns false.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = MtAuthSdk.MEITUAN_PACKAGE })
    }

    private fun init(appId: String = "app-1") {
        val options = MeituanInitOptionsJSONObject()
        options.appId = appId
        initMeituanAuthByJs(options)
    }

    private fun start(state: String = "s1") {
        val options = MeituanAuthStartOptionsJSONObject()
        options.state = state
        options.success = UTSCallback { val s = it[0] as MeituanAuthSuccess; events.add("success ${s.code} ${s.state} ${s.ticket}") }
        options.fail = UTSCallback { val f = it[0] as MeituanAuthFail; events.add("fail ${f.errCode}") }
        options.complete = UTSCallback { events.add("complete") }
        startMeituanAuthByJs(options)
    }

    /** Plays the Meituan app: answers the started activity, then the host resumes. */
    private fun answer(vararg extras: Pair<String, Any>) {
        // This pops the start from the shadow's queue, so each answer matches one start in order,
        // and its requestCode is the one the plug-in must recognise.
        val started = shadowOf(activity).nextStartedActivityForResult
        val intent = Intent()
        // err_code must go in as an Int, because handleCallback reads it with getIntExtra and a
        // String extra would read as 0.
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        UTSAndroid.hostActivityResult(started.requestCode, Activity.RESULT_OK, intent)
        UTSAndroid.hostActivityResumed(activity)
        // Tasks posted to the main looper within 250 ms run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    @Test
    fun successRoundReachesJsAndIsConsumedOnce() {
        init()
        start("s1")
        // peek leaves the start queued, so answer can still take it.
        assertEquals("s1", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("state"))
        answer("oauth_code" to "c1", "state" to "s1", "ticket" to "t1")
        assertEquals(listOf("success c1 s1 t1", "complete"), events)
        val consumed = consumeMeituanAuthResultByJs()!!
        assertEquals(listOf("success", "c1"), listOf(consumed.status, consumed.success!!.code))
        // A second consume gives null: a stored result is handed out once.
        assertNull(consumeMeituanAuthResultByJs())
    }

    @Test
    fun badAnswersFailWithTheirCodes() {
        init()
        start("s1")
        // A state that differs from the started one fails with -1.
        answer("oauth_code" to "c1", "state" to "other")
        start("s2")
        // An empty oauth_code fails with -5 even though its state matches.
        answer("oauth_code" to "", "state" to "s2")
        start("s3")
        // An SDK error passes its own code through as errCode, and the last result stored is this
        // one.
        answer("err_code" to 2001, "err_msg" to "user cancelled")
        assertEquals(listOf("fail -1", "complete", "fail -5", "complete", "fail 2001", "complete"), events)
        assertEquals(2001, consumeMeituanAuthResultByJs()!!.fail!!.errCode)
    }

    @Test
    fun startIsRefusedWithoutAppIdOrWhileOneIsActive() {
        // An empty app id makes the following start fail with -3.
        init("")
        start()
        init()
        start("s1")
        // A start while s1 is pending fails with -3 and leaves the pending state as s1.
        start("s2")
        assertEquals(listOf("fail -3", "complete", "fail -3", "complete"), events)
        assertEquals("s1", MeituanAuthSession.pendingState)
    }

    @Test
    fun sessionWithoutResultIsDroppedAfterFiveSeconds() {
        init()
        start("s1")
        // Bound over 5 s ago: the wall clock is not the shadowed one.
        MeituanAuthSession.authBindTime -= 5001
        // Once the bound session is more than 5000 ms old, a new start replaces it without firing
        // fail or complete for the old one.
        start("s2")
        assertEquals(listOf<String>(), events)
        assertEquals("s2", MeituanAuthSession.pendingState)
    }
}
