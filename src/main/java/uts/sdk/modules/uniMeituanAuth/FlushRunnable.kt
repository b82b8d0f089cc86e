/*
 * Calls the session's flush of pending script results when run; scheduleFlush posts it to the main
 * thread after 250 ms.
 */
package uts.sdk.modules.uniMeituanAuth

open class FlushRunnable : Runnable {
  override fun run() {
    MeituanAuthSession.flushPendingJsNow()
  }
}
