/*
 * Processes a collection concurrently on the application executor: one producer coroutine pushes
 * each element into a channel while a set number of worker coroutines drain it, run the action and
 * send failures to onError. The caller shares the counter and total size so that the progress
 * fraction rises across all workers. invoke returns only when the producer and every worker have
 * finished, because coroutineScope waits for its children.
 */
package com.intellij.indexing.shared.util

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.progress.SubTaskProgressIndicator
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ParallelForWorkers<T>(
  private val elements: Collection<T>,
  private val ch: Channel<T>,
  private val workers: AtomicReference<Int?>,
  private val progressIndicator: ProgressIndicator?,
  private val counter: AtomicInteger,
  private val size: Double,
  private val elementPresenter: ((T) -> String)?,
  private val action: (T) -> Unit,
  private val onError: (T, Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    withContext(AppExecutorUtil.getAppExecutorService().asCoroutineDispatcher()) {
      coroutineScope {

        // producer: feeds every element into the channel and closes it afterwards
        launch {
          try {
            for (element: T in elements) {
              ch.send(element)
            }
          } catch (e: Throwable) {
            // Closing before rethrowing lets the workers' loops end instead of suspending on a
            // channel that gets no more elements.
            ch.close()
            throw e
          }
          ch.close()
        }
        // workers: drain the channel until it is closed
        repeat(workers.get()!!) {
          launch {
            for (t in ch) {
              // The cancel check runs outside the try below, so a cancellation stops this worker
              // and is not passed to onError.
              progressIndicator?.checkCanceled()
              // Counting happens before the action, so with size 4.0 the third element taken sets
              // the fraction to 0.75 even while it is still running.
              progressIndicator?.fraction = counter.incrementAndGet() / size
              try {
                if (progressIndicator != null && elementPresenter != null) {
                  val elementText = elementPresenter(t)
                  when (progressIndicator) {
                    is SubTaskProgressIndicator -> progressIndicator.setText(elementText)
                    else -> progressIndicator.text2 = elementText
                  }
                }
                action(t)
              } catch (e: Throwable) {
                // Control-flow exceptions propagate and cancel the sibling coroutines. Any other
                // failure goes to onError, and anything onError throws is discarded so the worker
                // keeps draining.
                if (e is ControlFlowException) {
                  throw e
                }
                runCatching { onError(t, e) }
              }
            }
          }
        }
      }
    }
  }
}
