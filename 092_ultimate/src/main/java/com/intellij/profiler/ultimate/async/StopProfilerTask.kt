package com.intellij.profiler.ultimate.async

import org.jetbrains.concurrency.AsyncPromise
import java.util.concurrent.atomic.AtomicReference

/**
 * The stop of [AsyncFreezeProfiler.stop], run on a pooled thread: it notes when it began, stops the profiler, frees the
 * session of [path] and gives the time the stop took (or its error) to [promise].
 */
internal class StopProfilerTask(private val promise: AsyncPromise<Long?>,
                                                             private val startNs: AtomicReference<Long?>,
                                                             private val freezeProfiler: AsyncFreezeProfiler,
                                                             private val path: String) : Runnable {
  override fun run() {
    try {
      val start = System.nanoTime()
      startNs.set(start)
      freezeProfiler.profiler?.stop()
      currentSession.compareAndSet(path, null)
      promise.setResult(System.nanoTime() - start)
    }
    catch (e: Throwable) {
      promise.setError(e)
    }
  }
}
