package uts.sdk.modules.uniMeituanAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/** consumeResult() 返回的已消费结果（success 与 fail 互斥） */
open class MeituanAuthConsumedResult(
  @JsonNotNull
  var status: String,


  var success: MeituanAuthSuccess? = null,

  var fail: MeituanAuthFail? = null,
) : UTSObject()
