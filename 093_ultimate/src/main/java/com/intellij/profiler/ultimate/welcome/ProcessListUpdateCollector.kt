/*
 * Each Unit value it receives triggers one process list update on the panel.
 */
package com.intellij.profiler.ultimate.welcome

class ProcessListUpdateCollector(private val panel: WelcomeScreenPanel) : suspend (Unit) -> Unit {
  override suspend fun invoke(value: Unit) {
    panel.runProcessListUpdate()
  }
}
