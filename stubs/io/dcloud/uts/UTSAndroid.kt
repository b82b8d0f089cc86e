// Stand-in for the uni-app runtime (io.dcloud.uts), which no registry serves: the runtime's view
// of the app. The host side (hostActivityResumed, hostActivityResult) is what the runtime's host
// activity reports; plug-ins use the rest.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

object UTSAndroid {
    private var activity: Activity? = null
    private val resumeCallbacks = mutableListOf<() -> Unit>()
    private val resultCallbacks = mutableListOf<(Int, Int, Intent?) -> Unit>()

    fun getAppContext(): Context? = activity?.applicationContext

    fun getUniActivity(): Activity? = activity

    fun onAppActivityResume(callback: () -> Unit) {
        resumeCallbacks.add(callback)
    }

    fun onAppActivityResult(callback: (Int, Int, Intent?) -> Unit) {
        resultCallbacks.add(callback)
    }

    /** The host activity resumed: it becomes the current one. */
    fun hostActivityResumed(activity: Activity) {
        this.activity = activity
        resumeCallbacks.toList().forEach { it() }
    }

    /** The host activity received an activity result. */
    fun hostActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks.toList().forEach { it(requestCode, resultCode, data) }
    }
}

/** A plug-in's hook, which the runtime calls at app start. */
interface UTSAndroidHookProxy {
    fun onCreate(application: Application)
}
