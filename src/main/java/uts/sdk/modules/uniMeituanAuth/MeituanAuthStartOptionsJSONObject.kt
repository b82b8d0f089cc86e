/*
 * Start options in JSON-object form, with the three callbacks held as UTSCallback instead of
 * Kotlin function types.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class MeituanAuthStartOptionsJSONObject : UTSJSONObject() {
	var scope: String? = null
	var state: String? = null
	var confirmPageStyle: String? = null
	var authType: String? = null
	var success: UTSCallback? = null
	var fail: UTSCallback? = null
	var complete: UTSCallback? = null
}
