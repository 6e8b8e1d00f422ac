/*
 * Each pass asks the panel to schedule an update, then suspends for UPDATE_TIME before the next
 * pass.
 */
package com.intellij.profiler.ultimate.welcome

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Refreshes the process list periodically, forever.
class PeriodicProcessListUpdate(private val panel: WelcomeScreenPanel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The loop ends only when the coroutine is cancelled, because delay throws on cancellation.
    while (true) {
      panel.scheduleProcessListUpdate()
      delay(WelcomeScreenPanel.UPDATE_TIME)
    }
  }
}
