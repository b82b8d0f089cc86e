/*
 * Successful authorization result: code and state are required, and the ticket fields are
 * optional.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MeituanAuthSuccess(
  @JsonNotNull
  var code: String,


  @JsonNotNull
  var state: String,

  var ticket: String? = null,

  var ticketJson: String? = null,
) : UTSObject()
