// Stand-in for the Meituan auth SDK (com.meituan.auth.sdk), a sign-in service that no registry
// serves. It grants nothing by itself: a result comes only from an intent handed back, as the
// Meituan app would hand it.
package com.meituan.auth.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

class MtAuthConfig(val appId: String)

class MtAuthRequest {
    var scope: String? = null
    var state: String? = null
    var authType: String? = null
    var confirmPageStyle: String? = null
}

class MtAuthResult(
    val code: String?,
    val state: String?,
    val ticket: String?,
    val ticketJson: String?
)

abstract class MtAuthCallback {
    abstract fun onSuccess(result: MtAuthResult)
    abstract fun onFailure(errCode: Int, errMsg: String)
}

object MtAuthSdk {
    const val MEITUAN_PACKAGE = "com.sankuai.meituan"
    const val ACTION_AUTHORIZE = "com.meituan.auth.sdk.AUTHORIZE"
    const val REQUEST_CODE = 0x6d74

    private var config: MtAuthConfig? = null
    private var logEnabled = false

    @JvmStatic
    fun init(config: MtAuthConfig) {
        this.config = config
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    @JvmStatic
    fun isMeituanInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(MEITUAN_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun isMeituanSupportNativeOAuth(context: Context): Boolean = isMeituanInstalled(context)

    /** Starts the Meituan app's authorization activity for a result. */
    @JvmStatic
    fun startAuth(activity: Activity, request: MtAuthRequest, callback: MtAuthCallback): Boolean {
        val appId = config?.appId ?: return false
        if (!isMeituanInstalled(activity)) return false
        val intent = Intent(ACTION_AUTHORIZE).setPackage(MEITUAN_PACKAGE)
            .putExtra("app_id", appId)
            .putExtra("scope", request.scope)
            .putExtra("state", request.state)
            .putExtra("auth_type", request.authType)
            .putExtra("confirm_page_style", request.confirmPageStyle)
        if (logEnabled) Log.d("MtAuthSdk", "startAuth scope=${request.scope} state=${request.state}")
        activity.startActivityForResult(intent, REQUEST_CODE)
        return true
    }

    /** Reads the Meituan app's answer: err_code and err_msg, or oauth_code with its fields. */
    @JvmStatic
    fun handleCallback(intent: Intent, callback: MtAuthCallback?) {
        if (callback == null) return
        if (intent.hasExtra("err_code")) {
            callback.onFailure(intent.getIntExtra("err_code", 0), intent.getStringExtra("err_msg") ?: "")
        } else if (intent.hasExtra("oauth_code")) {
            callback.onSuccess(
                MtAuthResult(
                    intent.getStringExtra("oauth_code"),
                    intent.getStringExtra("state"),
                    intent.getStringExtra("ticket"),
                    intent.getStringExtra("ticket_json")
                )
            )
        }
    }
}
