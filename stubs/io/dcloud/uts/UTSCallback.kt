// Stand-in for the uni-app runtime (io.dcloud.uts), which no registry serves: a JS function that
// the host hands to a plug-in.
package io.dcloud.uts

fun interface UTSCallback {
    fun invoke(vararg args: Any?)
}
