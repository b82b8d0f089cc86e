/*
 * Typed start options. flushPendingJsNow passes the buffered result to success or fail, then calls
 * complete.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.UTSObject

open class MeituanAuthStartOptions(
	var scope: String? = null,
	var state: String? = null,
	var confirmPageStyle: String? = null,
	var authType: String? = null,
	// ===== 回调（3个）=====
	var success: ((MeituanAuthSuccess) -> Unit)? = null,
	var fail: ((MeituanAuthFail) -> Unit)? = null,
	var complete: (() -> Unit)? = null
) : UTSObject()
