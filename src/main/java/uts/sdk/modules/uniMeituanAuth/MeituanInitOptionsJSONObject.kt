/*
 * Init options in JSON-object form; reading appId before it is assigned throws, because it is
 * lateinit.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.UTSJSONObject

open class MeituanInitOptionsJSONObject : UTSJSONObject() {
	lateinit var appId: String
	var logEnabled: Boolean? = null
	var callbackUniversalLink: String? = null
	var debugBundleId: String? = null
}
