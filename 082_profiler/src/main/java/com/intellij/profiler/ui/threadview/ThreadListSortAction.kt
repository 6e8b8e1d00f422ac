/*
 * A toggle action for one sort order of the synchronized thread lists. Its checked state is read
 * from the synchronizer's selector, and toggling it re-sorts through updateModel. The
 * keep-similar-close action is enabled only while some main order is chosen, because sorted()
 * applies that grouping only on top of a main order.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.threadview.ThreadListSynchronizer.ThreadListComparator
import com.intellij.profiler.ui.threadview.ThreadListSynchronizer.ThreadListComparator.KeepingSimilarThreadsClose

class ThreadListSortAction internal constructor(
  private val synchronizer: ThreadListSynchronizer,
  private val comparator: ThreadListComparator,
  private val allComparators: List<ThreadListComparator>,
  text: String) : DumbAwareToggleAction(text) {
  override fun isSelected(e: AnActionEvent) =
    synchronizer.isCurrentComparator(comparator)

  /**
   * The usage event is logged before the model changes, with the requested state rather than the
   * resulting one.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    recordSort(e, state)
    synchronizer.updateModel(comparator, state)
  }

  /**
   * Update runs on a background thread and only reads the selector's fields.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    super.update(e)

    if (comparator is KeepingSimilarThreadsClose) {
      e.presentation.isEnabled =
        synchronizer.selector.let { sel -> allComparators.any { sel.isSelected(it) } }
    }
  }

  private fun recordSort(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(comparator.actionDescriptor, e, state)
  }
}
