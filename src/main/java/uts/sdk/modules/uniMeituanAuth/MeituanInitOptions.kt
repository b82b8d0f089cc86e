/*
 * Initialization settings: appId is required when serialized, and every other field is optional.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MeituanInitOptions(
	@JsonNotNull
	var appId: String,
	var logEnabled: Boolean? = null,
	var callbackUniversalLink: String? = null,
	var debugBundleId: String? = null
) : UTSObject()
