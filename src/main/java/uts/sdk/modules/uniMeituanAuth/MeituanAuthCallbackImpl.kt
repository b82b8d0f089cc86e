/*
 * Turns the SDK's authorisation outcome into results queued on the session instead of calling
 * script directly. A success is accepted only when the returned state equals the session's pending
 * state and a non-empty code is present. Otherwise a failure is queued with -1 or -5, and SDK
 * failures are queued with the SDK's own code.
 */
package uts.sdk.modules.uniMeituanAuth

import android.util.Log
import com.meituan.auth.sdk.MtAuthCallback
import com.meituan.auth.sdk.MtAuthResult

open class MeituanAuthCallbackImpl : MtAuthCallback() {

    override fun onSuccess(result: MtAuthResult) {
        val state = result.state
        val pendingState = MeituanAuthSession.pendingState
        // A missing state on either side counts as a mismatch and gives -1.
        if (pendingState == null || state == null || pendingState != state) {
            doFail(-1, "授权安全验证失败（state 不一致）")
            return
        }

        val code = result.code
        if (code.isNullOrEmpty()) {
            doFail(-5, "授权回调无有效 code")
            return
        }

        val success = MeituanAuthSuccess(
            code = code,
            state = state,
        )
        val ticket = result.ticket
        // An empty ticket or ticketJson is left unset rather than stored as an empty string.
        if (ticket != null && ticket.isNotEmpty()) {
            success.ticket = ticket
        }
        val ticketJson = result.ticketJson
        if (ticketJson != null && ticketJson.isNotEmpty()) {
            success.ticketJson = ticketJson
        }

        Log.d(TAG, "auth success")
        MeituanAuthSession.enqueueSuccess(success)
    }

    override fun onFailure(errCode: Int, errMsg: String) {
        Log.e(TAG, "auth fail: $errCode $errMsg")
        doFail(errCode, errMsg)
    }

    private fun doFail(errCode: Number, errMsg: String) {
        MeituanAuthSession.enqueueFail(MeituanAuthFail(errCode, errMsg))
    }
}
