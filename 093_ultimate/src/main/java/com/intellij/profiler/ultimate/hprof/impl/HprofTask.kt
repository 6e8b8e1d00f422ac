/*
 * Runs a one-time computation under a shared lock. isCalculated is checked once without the lock
 * and again after taking it, so concurrent callers produce at most one successful run and later
 * callers return at once. A failure calls abort and rethrows, which leaves the task uncalculated
 * so it can be retried. A disposed task returns without computing.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.ultimate.hprof.ui.OnePercentProgressIndicator
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock

internal abstract class HprofTask(private val lock: Lock) : Disposable {
    private val isCalculated = AtomicBoolean()

    open fun abort(exception: Exception) {}

    fun isCalculated() = isCalculated.get()

    protected abstract fun calculate(indicator: ProgressIndicator?)
    fun doCalculate(indicator: ProgressIndicator?) {
        if (isCalculated.get()) return

        lock.lock()
        try {
            if (isCalculated.get()) return
            if (Disposer.isDisposed(this)) return

            try {
                calculate(
                        indicator?.let {
                            // The wrapper's callback throws ProcessCanceledException once the task
                            // is disposed, and otherwise defers cancellation to the caller's
                            // indicator.
                            OnePercentProgressIndicator(it) { progressIndicator, _ ->
                                if (Disposer.isDisposed(this)) throw ProcessCanceledException()
                                progressIndicator.checkCanceled()
                            }
                        }
                )
                isCalculated.set(true)
            } catch (e: Exception) {
                abort(e)
                throw e
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Takes the same lock as doCalculate, so the block never overlaps a running calculation.
     */
    protected fun runUnderLock(block: () -> Unit) {
        lock.lock()
        try {
            block()
        } finally {
            lock.unlock()
        }
    }

    override fun dispose() {
    }
}
