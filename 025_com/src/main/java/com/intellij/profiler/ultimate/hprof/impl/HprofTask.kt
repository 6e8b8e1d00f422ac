/*
 * Runs a one-time calculation under a lock that the caller supplies. It skips the calculation once
 * it has succeeded or once the task is disposed. It wraps any progress indicator so that progress
 * updates throw cancellation after disposal.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.ultimate.hprof.ui.OnePercentProgressIndicator
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

abstract class HprofTask(private val lock: Lock) : Disposable {

  private val isCalculated = AtomicBoolean()

  protected abstract fun calculate(indicator: ProgressIndicator?)

  open fun abort(exception: Exception) {}

  fun doCalculate(indicator: ProgressIndicator?) {
    if (isCalculated.get()) return

    lock.withLock {
      if (isCalculated.get()) return
      if (Disposer.isDisposed(this)) return

      try {
        val onePercentIndicatorNullable = indicator?.let {
          OnePercentProgressIndicator(it, object : OnePercentProgressIndicator.OnUpdate {
            override fun setFraction(d: ProgressIndicator, fraction: Double) {
              // Cancels the calculation from within its own progress updates when the task is
              // disposed mid-run.
              if (Disposer.isDisposed(this@HprofTask))
                throw ProcessCanceledException()

              d.checkCanceled()
            }
          })
        }

        calculate(onePercentIndicatorNullable)

        // This flag is set only after calculate returns normally, so a failed or cancelled run can
        // be attempted again on a later call.
        isCalculated.set(true)
      }
      catch (e: Exception) {
        // The abort hook sees the failure first, and then the exception goes on to the caller
        // unchanged.
        abort(e)
        throw e
      }
    }
  }

  override fun dispose() {}

  protected fun runUnderLock(block: () -> Unit) {
    lock.withLock { block() }
  }

  fun isCalculated() = isCalculated.get()
}
