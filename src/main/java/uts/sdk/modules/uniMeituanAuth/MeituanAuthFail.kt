/*
 * Authorization failure result with a numeric error code and a message, both marked as required
 * when serialized.
 */
package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MeituanAuthFail(
  @JsonNotNull
  var errCode: Number,


  @JsonNotNull
  var errMsg: String,
) : UTSObject()
