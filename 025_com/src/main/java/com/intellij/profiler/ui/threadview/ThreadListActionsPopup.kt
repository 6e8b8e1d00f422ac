/*
 * Builds the thread list's context menu: one toggle per secondary metric found among the threads,
 * followed by the synchronizer's sort actions, with separators between the sections. The threads
 * are copied from the list model once at construction, so the toggles cover only the metrics
 * present at that time. When there is nothing to show, no menu is installed.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.profiler.profilerMessage
import com.intellij.ui.PopupHandler

class ThreadListActionsPopup(private val threadList: ThreadList) {
  companion object {
    private fun getAllPresentedSecondaryMetrics(threads: Collection<UIVisibleThreadInfo>): List<ThreadMetric<*>> {
      // distinct() relies on metric equality, so a metric shared by several threads yields a
      // single toggle.
      return threads.flatMap { it.secondaryMetrics }.distinct()
    }
  }

  private val threads: List<UIVisibleThreadInfo> = ArrayList<UIVisibleThreadInfo>(threadList.model.size).also { result ->
    for (i in 0 until threadList.model.size) {
      result.add(threadList.model.getElementAt(i))
    }
  }
  private val group = buildActionGroup()

  fun registerMouseAdapterInList() {
    // A null group means no popup handler is installed at all.
    if (group != null) {
      PopupHandler.installPopupMenu(threadList, group, "ProfilerThreadViewPopup")
    }
  }

  private fun buildActionGroup(): DefaultActionGroup? {
    val showActions = getShowActions()
    val sortActions = getSortActions()
    val mainSortActions = sortActions.mainActions
    // If neither section has entries, this returns null even when a keep-similar-threads-close
    // action exists.
    if (showActions.isEmpty() && mainSortActions.isEmpty()) return null
    return DefaultActionGroup().apply {
      addAll(showActions)
      // A separator appears only when both sections are non-empty, while the keep-close action
      // always gets one before it.
      if (showActions.isNotEmpty() && mainSortActions.isNotEmpty()) {
        addSeparator()
      }
      addAll(mainSortActions)
      val keepSimilarThreadsCloseAction = sortActions.keepSimilarThreadsCloseAction
      if (keepSimilarThreadsCloseAction != null) {
        addSeparator()
        add(keepSimilarThreadsCloseAction)
      }
    }
  }

  private fun getShowActions(): List<AnAction> {
    return getAllPresentedSecondaryMetrics(threads)
      .map { metric ->
        object : ToggleAction(profilerMessage("ui.threadlist.show.action.message", metric.name)) {
          // The visibility state lives in the synchronizer, so each toggle reads and writes it
          // there and holds no state of its own.
          override fun isSelected(e: AnActionEvent): Boolean = threadList.synchronizer.isMetricVisible(metric)

          override fun setSelected(e: AnActionEvent, state: Boolean) {
            threadList.synchronizer.setMetricVisible(metric, state)
          }
        }
      }
  }

  private fun getSortActions(): ThreadListSortActions = threadList.synchronizer.sortActions
}
