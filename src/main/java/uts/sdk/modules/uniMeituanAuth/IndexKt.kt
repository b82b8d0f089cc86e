/*
 * Drives Meituan OAuth: initMeituanAuth sets up the SDK for an app id and registers the activity
 * resume and result hooks once. startMeituanAuth checks preconditions, binds a new callback and
 * state to the session and launches the SDK. Results come back on an intent carrying err_code or
 * oauth_code, either the host activity's intent on resume or an activity result, and the hooks
 * pass that intent to the active callback. Queued script results are delivered through a delayed
 * flush. The ByJs functions only convert script option objects, and initMeituanAuth must run first
 * because it sets cachedAppId.
 */
@file:JvmName("IndexKt")
package uts.sdk.modules.uniMeituanAuth

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.meituan.auth.sdk.MtAuthConfig
import com.meituan.auth.sdk.MtAuthRequest
import com.meituan.auth.sdk.MtAuthSdk
import io.dcloud.uts.UTSAndroid

/**
 * Log tag, also used by MeituanAuthCallbackImpl.
 */
val TAG = "MtAuth"

fun getAppContext(): Context? = UTSAndroid.getAppContext()

/**
 * Set only by ensureSdkInit; startMeituanAuth treats null or empty as not initialised.
 */
var cachedAppId: String? = null
    private set
var sdkInited = false
var lifecycleRegistered = false

/**
 * Initialises again only when the SDK is not yet set up or the app id changed. For example, init
 * with A and then B calls MtAuthSdk.init twice, but A and then A calls it once. The log flag is
 * applied on every call, and an empty id returns false without changing any state.
 */
fun ensureSdkInit(appId: String, logEnabled: Boolean): Boolean {
    if (appId.isEmpty()) return false
    if (!sdkInited || cachedAppId != appId) {
        cachedAppId = appId
        MtAuthSdk.init(MtAuthConfig(appId))
        sdkInited = true
    }
    MtAuthSdk.setLogEnabled(logEnabled)
    return true
}

fun scheduleFlush() {
    // Creates a new main-looper Handler on each call, so the flush runs 250 ms later on the UI
    // thread rather than inside the resume hook.
    Handler(Looper.getMainLooper()).postDelayed(FlushRunnable(), 250L)
}

fun registerUTSLifecycle() {
    // The hooks are added only once while lifecycleRegistered stays true, however often init runs.
    if (lifecycleRegistered) return
    lifecycleRegistered = true

    UTSAndroid.onAppActivityResume {
        // 返回宿主时放弃超时结算，并投递待处理的 JS 回调
        MeituanAuthSession.abandonForceTimeoutSession()
        // When results are already queued, they are flushed and intent handling is skipped for
        // this resume.
        if (MeituanAuthSession.hasPendingJs) {
            scheduleFlush()
            return@onAppActivityResume
        }
        // Handling the host activity's intent can queue a new result, so pending results are
        // checked a second time.
        UTSAndroid.getUniActivity()?.let { act ->
            tryHandleAuthIntent(act)
        }
        if (MeituanAuthSession.hasPendingJs) {
            scheduleFlush()
        }
    }

    // An intent reaches the SDK only while an authorisation is active and the intent has an
    // err_code or oauth_code extra.
    UTSAndroid.onAppActivityResult { _, _, intent ->
        if (intent != null && MeituanAuthSession.activeCallback != null
            && (intent.hasExtra("err_code") || intent.hasExtra("oauth_code"))) {
            MtAuthSdk.handleCallback(intent, MeituanAuthSession.peekCallback())
        }
    }
}

fun tryHandleAuthIntent(activity: Activity) {
    val cb = MeituanAuthSession.activeCallback ?: return
    val intent = activity.intent ?: return
    if (!intent.hasExtra("err_code") && !intent.hasExtra("oauth_code")) return
    MtAuthSdk.handleCallback(intent, cb)
}

fun initMeituanAuth(options: MeituanInitOptions) {
    // A null logEnabled means logging is off. The result of ensureSdkInit is ignored, so an empty
    // appId still registers the hooks but leaves cachedAppId unset, and startMeituanAuth then
    // fails with -3.
    val log = options.logEnabled ?: false
    ensureSdkInit(options.appId, log)
    MtAuthSdk.setLogEnabled(log)
    registerUTSLifecycle()
}

fun isMeituanInstalled(): Boolean {
    // Without an app context the result is false.
    val ctx = getAppContext() ?: return false
    return MtAuthSdk.isMeituanInstalled(ctx)
}

fun isMeituanSupportNativeOAuth(): Boolean {
    val ctx = getAppContext() ?: return false
    return MtAuthSdk.isMeituanSupportNativeOAuth(ctx)
}

fun consumeMeituanAuthResult(): MeituanAuthConsumedResult? {
    return MeituanAuthSession.consumeResult()
}

fun startMeituanAuth(options: MeituanAuthStartOptions) {
    // Every early exit here calls fail with code -3, then complete, and returns.
    val appId = cachedAppId
    if (appId == null || appId.isEmpty()) {
        options.fail?.invoke(MeituanAuthFail(-3, "SDK 未初始化，请先调用 initMeituanAuth"))
        options.complete?.invoke()
        return
    }

    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        options.fail?.invoke(MeituanAuthFail(-3, "无法获取当前 Activity"))
        options.complete?.invoke()
        return
    }

    // Results from a previous authorisation are delivered before a new one begins.
    if (MeituanAuthSession.hasPendingJs) {
        MeituanAuthSession.flushPendingJsNow()
    }

    MeituanAuthSession.abandonStaleSessionBeforeStart()

    // Once stale sessions have been dropped, a callback that is still active means another
    // authorisation is running, so this one is refused.
    if (MeituanAuthSession.activeCallback != null) {
        options.fail?.invoke(MeituanAuthFail(-3, "已有进行中的授权，请稍后再试"))
        options.complete?.invoke()
        return
    }

    val taskId = activity.taskId
    val pkg = activity.packageName
    MeituanAuthSession.bindHostActivity(taskId, pkg)

    // A random UUID is used when no state is given; MeituanAuthCallbackImpl later compares the
    // returned state with it.
    val state = options.state ?: java.util.UUID.randomUUID().toString()
    val request = MtAuthRequest()
    request.scope = options.scope ?: "base"
    request.state = state
    val authType = options.authType ?: "PKCE_TICKET"
    // Any value other than PKCE_TICKET, such as "basic" or "pkce_ticket", maps to BASIC. The log
    // line shows the requested value, not the mapped one.
    request.authType = if (authType == "PKCE_TICKET") "PKCE_TICKET" else "BASIC"
    val style = options.confirmPageStyle
    if (style != null) {
        request.confirmPageStyle = style
    }
    Log.d(TAG, "MtAuthRequest: scope=${request.scope}, state=${request.state}, authType=$authType, confirmPageStyle=${style ?: "(default)"}")

    val callback = MeituanAuthCallbackImpl()
    // The state is bound before startAuth because onSuccess rejects results whose state differs
    // from the session's pending state.
    MeituanAuthSession.bind(state, callback, options)

    val ok = MtAuthSdk.startAuth(activity, request, callback)
    // On launch failure the session is cleared, so a later start is not refused as already
    // running.
    if (!ok) {
        MeituanAuthSession.clear()
        options.fail?.invoke(MeituanAuthFail(-3, "无法发起授权请求"))
        options.complete?.invoke()
    }
}

fun initMeituanAuthByJs(options: MeituanInitOptionsJSONObject) {
    // callbackUniversalLink and debugBundleId are passed along, but initMeituanAuth reads only
    // appId and logEnabled.
    initMeituanAuth(
        MeituanInitOptions(
            options.appId,
            options.logEnabled,
            options.callbackUniversalLink,
            options.debugBundleId
        )
    )
}

fun isMeituanInstalledByJs(): Boolean {
    return isMeituanInstalled()
}

fun isMeituanSupportNativeOAuthByJs(): Boolean {
    return isMeituanSupportNativeOAuth()
}

fun consumeMeituanAuthResultByJs(): MeituanAuthConsumedResult? {
    return consumeMeituanAuthResult()
}

fun handleMeituanAuthUniversalLinkByJs(_url: String): Boolean {
    return handleMeituanAuthUniversalLink(_url)
}

fun startMeituanAuthByJs(options: MeituanAuthStartOptionsJSONObject) {
    // Each script callback is wrapped in a lambda that uses a safe call, so a missing success,
    // fail or complete handler is simply skipped.
    startMeituanAuth(
        MeituanAuthStartOptions(
            options.scope,
            options.state,
            options.confirmPageStyle,
            options.authType,
            { success ->
                options.success?.invoke(success)
            },
            { fail ->
                options.fail?.invoke(fail)
            },
            {
                options.complete?.invoke()
            }
        )
    )
}

fun handleMeituanAuthUniversalLink(_url: String): Boolean {
    // Always returns false and ignores the URL.
    return false
}
