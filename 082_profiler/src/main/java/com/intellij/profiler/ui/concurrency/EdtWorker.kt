package com.intellij.profiler.ui.concurrency

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.util.concurrent.Executor

/**
 * Runs tasks on its executor and hands each result, or error, to the UI thread. Once disposed, tasks still waiting
 * are cancelled, and a task cancelled through its indicator gives neither result nor error.
 */
class EdtWorker(private val executor: Executor) : Disposable {
  @Volatile
  private var disposed = false

  fun <T> updateAsync(task: (ProgressIndicator) -> T): Promise<T> {
    val promise = AsyncPromise<T>()
    val indicator = EmptyProgressIndicator()
    executor.execute {
      if (disposed) {
        promise.cancel()
        return@execute
      }
      try {
        val result = task(indicator)
        ApplicationManager.getApplication().invokeLater { promise.setResult(result) }
      }
      catch (e: ProcessCanceledException) {
        promise.cancel()
      }
      catch (e: Throwable) {
        ApplicationManager.getApplication().invokeLater { promise.setError(e) }
      }
    }
    return promise
  }

  override fun dispose() {
    disposed = true
  }
}
