/*
 * Runs the three modules end to end in one Robolectric test, with the test acting as host and as
 * the outside apps. It registers a content provider as the push service and drives subscribe
 * dialogs, feeds push events to the receiver before and after JS registers one, and walks the auth
 * module through starting the auth app and consuming its answer. Each step prints its result
 * instead of asserting it, so the output is what to read.
 */
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.meituan.auth.sdk.MtAuthSdk
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.vivo.push.listener.IPushSubscribeDialogCallback
import com.vivo.push.restructure.RestructureManager
import com.vivo.push.service.PushServiceProvider
import com.vivo.push.subscribedialog.SubscribeDialogManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import uts.sdk.modules.mobPushUts.MobPushHookProxy
import uts.sdk.modules.mobPushUts.UniMobPushCallback
import uts.sdk.modules.mobPushUts.UniMobPushReceiverJSONObject
import uts.sdk.modules.mobPushUts.getCachedArrivedEventsByJs
import uts.sdk.modules.mobPushUts.setUniReceiverByJs
import uts.sdk.modules.mobPushUts.unicallback
import uts.sdk.modules.mobPushVivo.vivoCompileOnlyByJs
import uts.sdk.modules.mobPushXiaomi.xiaomiCompileOnlyByJs
import uts.sdk.modules.uniMeituanAuth.MeituanAuthConsumedResult
import uts.sdk.modules.uniMeituanAuth.MeituanAuthFail
import uts.sdk.modules.uniMeituanAuth.MeituanAuthStartOptionsJSONObject
import uts.sdk.modules.uniMeituanAuth.MeituanAuthSuccess
import uts.sdk.modules.uniMeituanAuth.MeituanInitOptionsJSONObject
import uts.sdk.modules.uniMeituanAuth.consumeMeituanAuthResultByJs
import uts.sdk.modules.uniMeituanAuth.handleMeituanAuthUniversalLinkByJs
import uts.sdk.modules.uniMeituanAuth.initMeituanAuthByJs
import uts.sdk.modules.uniMeituanAuth.isMeituanInstalledByJs
import uts.sdk.modules.uniMeituanAuth.isMeituanSupportNativeOAuthByJs
import uts.sdk.modules.uniMeituanAuth.startMeituanAuthByJs
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The start: plays the host (the app, the uni-app runtime, the push server and the Meituan app)
 * and the caller, and prints what each job gives back. mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun run() {
        UTSAndroid.hostActivityResumed(activity)
        subscribeDialog()
        mobPush()
        meituanAuth()
    }

    private fun subscribeDialog() {
        println("== subscribe dialog")
        // init must come before any request, since RestructureManager.call returns null while it
        // holds no Context.
        RestructureManager.getInstance().init(activity)
        // Registers the service provider under the authority RestructureManager calls, so
        // ContentResolver.call reaches it inside the test process.
        Robolectric.setupContentProvider(PushServiceProvider::class.java, RestructureManager.AUTHORITY)
        // The phone has been up a while; each dialog kind waits out the service's check interval.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        val manager = SubscribeDialogManager.getInstance()
        val channels = listOf("news", "offers")
        println("subscribeWithContext: " + subscribe { manager.subscribeWithContext(activity, channels, it) })
        // The Activity dialog keeps its own check window apart from the Context dialog's, so the
        // call just before does not block it.
        println("subscribeWithActivity: " + subscribe { manager.subscribeWithActivity(activity, channels, it) })
        // Four seconds on, the counted dialog uses the Activity dialog's check window, so its
        // printed code depends on whether four seconds reach the service's check interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
        println("subscribeWithInterval: " + subscribe { manager.subscribeWithInterval(activity, channels, 2, it) })
        // An empty channel list is rejected by the input checks, which the tests show run even
        // with no service present.
        println("subscribeWithContext, no channels: " + subscribe { manager.subscribeWithContext(activity, listOf(), it) })
    }

    /**
     * The latch makes the result written on the callback's thread visible here; a callback that
     * never comes within 10 seconds leaves the string empty.
     */
    private fun subscribe(call: (IPushSubscribeDialogCallback) -> Unit): String {
        val done = CountDownLatch(1)
        var result = ""
        call(IPushSubscribeDialogCallback { code, message, displays ->
            result = "code=$code message=$message displays=$displays"
            done.countDown()
        })
        done.await(10, TimeUnit.SECONDS)
        return result
    }

    private fun mobPush() {
        println("== MobPush")
        // Registers the internal receiver as the host would at app start, before any JS receiver
        // exists.
        MobPushHookProxy().onCreate(activity.application)
        // This arrival comes before JS registers a receiver, so it is held in the arrival cache
        // printed next.
        MobPush.dispatch { it.onNotifyMessageReceive(activity, MobPushNotifyMessage("Welcome", "before JS", "m1")) }
        println("cached arrivals: " + getCachedArrivedEventsByJs())
        val receiver = UniMobPushReceiverJSONObject()
        receiver.onCustomMessageReceive = UTSCallback { println("JS onCustomMessageReceive: " + it.toList()) }
        receiver.onNotifyMessageReceive = UTSCallback { println("JS onNotifyMessageReceive: " + it.toList()) }
        receiver.onNotifyMessageOpenedReceive = UTSCallback { println("JS onNotifyMessageOpenedReceive: " + it.toList()) }
        receiver.onTagsCallback = UTSCallback {
            // The first argument is cast to a non-null List, so the null tags passed below must
            // reach JS as a list for this line to print; each tag is quoted so empty strings stay
            // visible.
            println("JS onTagsCallback: tags=" + (it[0] as List<*>).map { tag -> "\"$tag\"" } + " operation=${it[1]} errorCode=${it[2]}")
        }
        receiver.onAliasCallback = UTSCallback { println("JS onAliasCallback: " + it.toList()) }
        // From here a receiver is set, so the events below are not the no-receiver case that the
        // caches hold.
        setUniReceiverByJs(receiver)
        val notice = MobPushNotifyMessage("Sale", "50% off", "m3")
        MobPush.dispatch { it.onCustomMessageReceive(activity, MobPushCustomMessage("custom body", "m2")) }
        MobPush.dispatch { it.onNotifyMessageReceive(activity, notice) }
        MobPush.dispatch { it.onNotifyMessageOpenedReceive(activity, notice) }
        MobPush.dispatch { it.onTagsCallback(activity, null, 1, 0) }
        MobPush.dispatch { it.onAliasCallback(activity, "alice", 0, 0) }
        val jsCallback = UniMobPushCallback()
        jsCallback.onCallback = UTSCallback { println("JS onCallback: " + it.toList()) }
        // Wraps the JS callback object and reports a registration ID through it, printing what JS
        // gets in onCallback.
        unicallback<String>(jsCallback).onCallback("registration-id-42")
        vivoCompileOnlyByJs()
        xiaomiCompileOnlyByJs()
        println("vivoCompileOnlyByJs, xiaomiCompileOnlyByJs: returned")
    }

    private fun meituanAuth() {
        println("== Meituan auth")
        // Starting before init shows what the module reports through fail or success while it has
        // no app ID.
        startMeituanAuthByJs(startOptions("before-init"))
        val init = MeituanInitOptionsJSONObject()
        init.appId = "demo-app-id"
        initMeituanAuthByJs(init)
        // Installs a package under the auth SDK's package name in the shadow package manager, so
        // the install check sees the auth app as present.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = MtAuthSdk.MEITUAN_PACKAGE })
        println("isMeituanInstalledByJs: " + isMeituanInstalledByJs())
        println("isMeituanSupportNativeOAuthByJs: " + isMeituanSupportNativeOAuthByJs())
        println("handleMeituanAuthUniversalLinkByJs: " + handleMeituanAuthUniversalLinkByJs("https://example.invalid/auth"))
        startMeituanAuthByJs(startOptions("state-1"))
        // The Meituan app answers the started activity, then the host activity resumes.
        val started = shadowOf(activity).nextStartedActivityForResult
        // The started intent carries the scope and state the module asked the auth app for, and
        // the request code the answer must carry back.
        println("Meituan app asked for scope=" + started.intent.getStringExtra("scope") + " state=" + started.intent.getStringExtra("state"))
        // The answer echoes the request's state, so a module that compares states on return sees
        // them match.
        val answer = Intent().putExtra("oauth_code", "code-123").putExtra("state", started.intent.getStringExtra("state"))
        // Delivers the answer with the started request code and RESULT_OK, as the system would
        // once the auth app finishes.
        UTSAndroid.hostActivityResult(started.requestCode, Activity.RESULT_OK, answer)
        UTSAndroid.hostActivityResumed(activity)
        // Runs main-looper work posted over the next 300 ms, so anything the resume schedules has
        // happened before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        println("consumeMeituanAuthResultByJs: " + describe(consumeMeituanAuthResultByJs()))
        // A second consume shows what remains once the first has taken the result.
        println("consumeMeituanAuthResultByJs again: " + describe(consumeMeituanAuthResultByJs()))
    }

    private fun startOptions(state: String): MeituanAuthStartOptionsJSONObject {
        val options = MeituanAuthStartOptionsJSONObject()
        options.state = state
        options.success = UTSCallback { println("JS success: " + describe(it[0] as MeituanAuthSuccess)) }
        options.fail = UTSCallback { println("JS fail: " + describe(it[0] as MeituanAuthFail)) }
        options.complete = UTSCallback { println("JS complete") }
        return options
    }

    private fun describe(success: MeituanAuthSuccess) = "{code: ${success.code}, state: ${success.state}}"

    private fun describe(fail: MeituanAuthFail) = "{errCode: ${fail.errCode}, errMsg: ${fail.errMsg}}"

    /**
     * A result with no success is printed through its fail, which must then be set, or the !!
     * throws.
     */
    private fun describe(result: MeituanAuthConsumedResult?): String = when {
        result == null -> "null"
        result.success != null -> "{status: ${result.status}, success: ${describe(result.success!!)}}"
        else -> "{status: ${result.status}, fail: ${describe(result.fail!!)}}"
    }
}
