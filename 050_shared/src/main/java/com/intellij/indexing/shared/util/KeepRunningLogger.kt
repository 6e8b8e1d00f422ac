/*
 * Runs as a coroutine body that never returns normally, logging every five seconds the stack
 * reported for a progress name and the task's elapsed time, until its scope is cancelled.
 */
package com.intellij.indexing.shared.util

import com.intellij.indexing.shared.generate.ConsoleLog
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.time.delay

internal class KeepRunningLogger(
  private val stackElement: StackElement,
  private val progressName: String,
  private val cookie: TaskCookie,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    while (true) {
      delay(Duration.ofSeconds(5))
      // A null stack skips that tick's message, and cancellation is only observed at the delay
      // above.
      stackElement.logStack(progressName)?.let { s ->
        ConsoleLog.info("... keep running $s.... so far ${cookie.formatDuration()}")
      }
    }
  }
}
