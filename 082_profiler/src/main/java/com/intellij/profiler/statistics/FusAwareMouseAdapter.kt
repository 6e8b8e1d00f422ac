/*
 * Logs a context-menu interaction for one profiler tab component whenever a mouse event is a popup
 * trigger.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_CONTEXT_MENU
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logSnapshotInteraction
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * Logs triggering of popup events.
 */
internal class FusAwareMouseAdapter(private val project: Project,
                                    private val componentId: ProfilerTabComponentNameWithId) : MouseAdapter() {
  /**
   * Both press and release are checked because platforms differ in which of the two reports the
   * popup trigger.
   */
  override fun mousePressed(e: MouseEvent) = logPopupInvoked(e)
  override fun mouseReleased(e: MouseEvent) = logPopupInvoked(e)

  private fun logPopupInvoked(e: MouseEvent) {
    // Ordinary clicks are ignored.
    if (!e.isPopupTrigger) return

    logSnapshotInteraction(project, PROFILER_CONTEXT_MENU, componentId)
  }
}
