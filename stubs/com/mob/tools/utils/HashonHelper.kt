// Stand-in for the MobPush SDK's helper (com.mob.tools.utils), which no registry serves: an
// object's fields as JSON text, through Gson.
package com.mob.tools.utils

import com.google.gson.Gson

object HashonHelper {
    @JvmStatic
    fun fromObject(obj: Any?): String? = Gson().toJson(obj)
}
