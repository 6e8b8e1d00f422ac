/*
 * Runs a computation on a pooled thread and hands its result to callbacks on the UI thread.
 * Starting a new update cancels the indicator of the previous one. A cancelled update delivers
 * nothing. Callbacks registered after the result arrived run at once on the registering thread.
 * andSchedule can show something only while the result is still missing.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ui.components.JBPanelWithEmptyText
import java.awt.BorderLayout
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * A panel whose content is computed in the background: each update cancels the one before it, and
 * its result is handed to the callbacks on the UI thread.
 */
open class AsyncPanelWithEmptyText<T> : JBPanelWithEmptyText(BorderLayout()) {
  /**
   * Written without a lock, so only the most recent update is tracked and only that one is
   * cancelled by the next call.
   */
  private var current: AsyncUpdate<T>? = null

  fun updateAsync(producer: (ProgressIndicator) -> T): AsyncUpdate<T> {
    // Cancelling only makes the old update's deliver drop its callbacks; the producer stops early
    // only if it polls the indicator.
    current?.indicator?.cancel()
    val update = AsyncUpdate(producer)
    current = update
    // The update is returned before it can finish, so callbacks chained on it normally land in its
    // lists; if it already finished, they run immediately.
    ApplicationManager.getApplication().executeOnPooledThread(Runnable { update.run() })
    return update
  }
}

/**
 * One background update; callbacks added after it finished run at once.
 */
class AsyncUpdate<T> internal constructor(private val producer: (ProgressIndicator) -> T) {
  val indicator: ProgressIndicator = EmptyProgressIndicator()
  private var done = false
  private var result: Result<T>? = null
  private val onSuccess = mutableListOf<(T) -> Unit>()
  private val onError = mutableListOf<(Throwable) -> Unit>()
  private val onDone = mutableListOf<() -> Unit>()

  internal fun run() {
    val value = try {
      Result.success(producer(indicator))
    }
    catch (e: Throwable) {
      // Every throwable, including a cancellation, becomes a failure for the onError callbacks,
      // unless the indicator is cancelled, in which case nothing is delivered.
      Result.failure(e)
    }
    ApplicationManager.getApplication().invokeLater {
      // Setting done and copying the lists under one lock means a concurrently added callback
      // either lands in the lists or sees done and runs itself, never both or neither.
      val callbacks = synchronized(this) {
        result = value
        done = true
        Triple(onSuccess.toList(), onError.toList(), onDone.toList())
      }
      deliver(value, callbacks.first, callbacks.second, callbacks.third)
    }
  }

  private fun deliver(value: Result<T>, success: List<(T) -> Unit>, error: List<(Throwable) -> Unit>, finished: List<() -> Unit>) {
    // Skips the then callbacks too, not just the success and error ones.
    if (indicator.isCanceled) return
    value.onSuccess { v -> success.forEach { it(v) } }.onFailure { e -> error.forEach { it(e) } }
    finished.forEach { it() }
  }

  /** Runs [block] on the UI thread when the result is not there after [delayMillis]. */
  fun andSchedule(delayMillis: Int, block: () -> Unit): AsyncUpdate<T> {
    // A daemon timer per call, cancelled from its own task after it fires once.
    val timer = Timer(true)
    timer.schedule(delayMillis.toLong()) {
      timer.cancel()
      if (!synchronized(this@AsyncUpdate) { done } && !indicator.isCanceled) {
        ApplicationManager.getApplication().invokeLater {
          // Checked again on the UI thread because the result may have been delivered while this
          // block was queued.
          if (!synchronized(this@AsyncUpdate) { done }) block()
        }
      }
    }
    return this
  }

  fun onSuccess(block: (T) -> Unit): AsyncUpdate<T> {
    synchronized(this) { if (!done) { onSuccess += block; return this } }
    // Runs on the caller's thread; result!! holds because done is set only together with result.
    deliver(result!!, listOf(block), emptyList(), emptyList())
    return this
  }

  fun onError(block: (Throwable) -> Unit): AsyncUpdate<T> {
    synchronized(this) { if (!done) { onError += block; return this } }
    deliver(result!!, emptyList(), listOf(block), emptyList())
    return this
  }

  fun then(block: () -> Unit): AsyncUpdate<T> {
    synchronized(this) { if (!done) { onDone += block; return this } }
    deliver(result!!, emptyList(), emptyList(), listOf(block))
    return this
  }
}
