/*
 * Keeps all state for one Meituan authorization at a time in companion-object fields shared across
 * the process. bind records the state, SDK callback, JS options and start time, and enqueueSuccess
 * or enqueueFail buffers a single result. flushPendingJsNow copies that result into the consumable
 * slot, runs clear, and then calls the JS callbacks. consumeResult returns the consumable result
 * once and empties it. The two abandon methods clear a bound session that has no buffered result
 * once it is older than a threshold.
 */
package uts.sdk.modules.uniMeituanAuth

import com.meituan.auth.sdk.MtAuthCallback

open class MeituanAuthSession {
  companion object {
    /** 发起授权时记录的时间，用于判断会话是否已长时间无结果 */
    var authBindTime: Long = 0L

    var pendingState: String? = null
    var activeCallback: MtAuthCallback? = null
    var activeOptions: MeituanAuthStartOptions? = null

    // ===== 结果缓冲（供 JS 回调）=====
    var pendingSuccess: MeituanAuthSuccess? = null
    var pendingFail: MeituanAuthFail? = null
    /**
     * True from an enqueue until a flush or clear; while it is set, neither abandon method clears
     * the session.
     */
    var hasPendingJs: Boolean = false

    // ===== 最后一次“已消费结果” =====
    var consumableSuccess: MeituanAuthSuccess? = null
    var consumableFail: MeituanAuthFail? = null

    // ===== 宿主 Activity =====
    var hostTaskId: Int = -1
    var hostPackageName: String? = null

    /**
     * Success wins if both are passed; if both are null the previous consumable result stays as it
     * was.
     */
    fun stashConsumable(successRes: MeituanAuthSuccess?, failErr: MeituanAuthFail?) {
      if (successRes != null) {
        consumableSuccess = successRes
        consumableFail = null
      } else if (failErr != null) {
        consumableFail = failErr
        consumableSuccess = null
      }
    }

    /** 返回当次 success/fail，并立即清空内存里的可消费态 */
    fun consumeResult(): MeituanAuthConsumedResult? {
      // Both slots are emptied before returning, so a second call returns null until something is
      // stashed again.
      if (consumableSuccess != null) {
        val s = consumableSuccess!!
        consumableSuccess = null
        consumableFail = null
        return MeituanAuthConsumedResult(
          status = "success",
          success = s,
          fail = null
        )
      }
      if (consumableFail != null) {
        val f = consumableFail!!
        consumableSuccess = null
        consumableFail = null
        return MeituanAuthConsumedResult(
          status = "fail",
          success = null,
          fail = f
        )
      }
      return null
    }

    fun bindHostActivity(taskId: Int, packageName: String) {
      hostTaskId = taskId
      hostPackageName = packageName
    }

  fun peekCallback(): MtAuthCallback? {
    return activeCallback
  }

  /**
   * A later enqueue overwrites an earlier one, so only the latest result reaches JS.
   */
  fun enqueueSuccess(res: MeituanAuthSuccess) {
    pendingSuccess = res
    pendingFail = null
    hasPendingJs = true
  }

  fun enqueueFail(err: MeituanAuthFail) {
    pendingFail = err
    pendingSuccess = null
    hasPendingJs = true
  }

  // 将缓冲的结果立即交给 JS 回调
  fun flushPendingJsNow() {
    // After a flush, clear resets this flag, so repeated flushes do nothing.
    if (!hasPendingJs) return

    // The buffered values are read into locals first because clear() nulls these fields before the
    // callbacks run.
    val options = activeOptions
    val s = pendingSuccess
    val f = pendingFail

    // 先固化“已消费结果”
    if (s != null) {
      stashConsumable(s, null)
    } else if (f != null) {
      stashConsumable(null, f)
    }

    // 先清掉运行时状态，防重复 flush
    clear()

    // 再调用 JS 回调
    if (options != null) {
      if (s != null) {
        options.success?.invoke(s)
      } else if (f != null) {
        options.fail?.invoke(f)
      }
      // complete runs after success or fail whenever options were bound.
      options.complete?.invoke()
    }
  }

  /**
   * The consumable slots are left untouched, so consumeResult still works after a flush; the host
   * task and package set by bindHostActivity are reset here.
   */
  fun clear() {
    pendingState = null
    activeCallback = null
    activeOptions = null
    pendingSuccess = null
    pendingFail = null
    hasPendingJs = false
    hostTaskId = -1
    hostPackageName = null
    authBindTime = 0L
  }

    /**
     * This overwrites any earlier session without clearing the host binding or the consumable
     * result.
     */
    fun bind(
      state: String,
      callback: MtAuthCallback,
      options: MeituanAuthStartOptions
    ) {
      authBindTime = System.currentTimeMillis()
      pendingState = state
      activeCallback = callback
      activeOptions = options
      pendingSuccess = null
      pendingFail = null
      hasPendingJs = false
    }

    /**
     * 在发起新会话之前调用。
     * 若已有未带回结果的会话，且绑定时间已超过 minIdleMs，则清理该残留会话。
     * @param minIdleMs 空闲阈值（毫秒），默认 5000
     */
    fun abandonStaleSessionBeforeStart(minIdleMs: Long = 5000) {
      if (activeCallback != null && !hasPendingJs) {
        val now = System.currentTimeMillis()
        // Example: bound at 1000 with the default 5000; at now=6500 the gap is 5500 > 5000, so the
        // session is cleared; at exactly 6000 it is kept.
        if (now - authBindTime > minIdleMs) {
          clear()
        }
      }
    }

    /**
     * 只清理绑定超过 120s 仍无结果的会话，不误清短等待。
     */
    fun abandonForceTimeoutSession() {
      val now = System.currentTimeMillis()
      // 120000 ms is 120 s; a session that already has a buffered result is never cleared here.
      if (activeCallback != null && !hasPendingJs && now - authBindTime > 120000) {
        clear()
      }
    }
  }
}
