/*
 * Builds the thread list's right-click menu. It first lists one show/hide toggle for each distinct
 * secondary metric of the threads in the model when the popup is created. Next come the
 * synchronizer's main sort toggles, and last the optional keep-similar-threads toggle. A toggle
 * flips the metric's visibility, logs the change and redraws the list. If there are neither show
 * nor main sort actions, no menu is installed.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.ui.PopupHandler

class ThreadListActionsPopup(private val threadList: ThreadList) {
  private val threads: List<UIVisibleThreadInfo> = threadList.list.model.let { m ->
    List(m.size) { m.getElementAt(it) }
  }
  private val group = buildActionGroup()

  fun registerMouseAdapterInList() {
    group?.let {
      PopupHandler.installPopupMenu(threadList.list, it, "ProfilerThreadViewPopup")
    }
  }

  private fun buildActionGroup(): DefaultActionGroup? {
    val showActions = getShowActions()
    val sortActions = getSortActions()
    val mainSortActions = sortActions.mainActions
    // The keep-similar toggle alone never produces a menu.
    if (showActions.isEmpty() && mainSortActions.isEmpty()) return null
    return DefaultActionGroup().apply {
      addAll(showActions)

      // Separator only between two non-empty sections.
      if (showActions.isNotEmpty() && mainSortActions.isNotEmpty()) {
        addSeparator()
      }

      addAll(mainSortActions)

      sortActions.keepSimilarThreadsCloseAction?.also {
        addSeparator()
        add(it)
      }
    }
  }

  private fun getShowActions(): List<AnAction> {
    return getAllPresentedSecondaryMetrics(threads).map { metric ->
      object : DumbAwareToggleAction(profilerMessage("ui.threadlist.show.action.message", metric.name)) {
        override fun isSelected(e: AnActionEvent) = metric.isVisible

        override fun setSelected(e: AnActionEvent, state: Boolean) {
          ProfilerUsageTriggerCollector.logSnapshotInteraction(
            ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_SHOW_ID, e, state)
          metric.isVisible = state
          threadList.revalidate()
          threadList.repaint()
        }

        // isSelected only reads a flag, so it can run on a background thread.
        override fun getActionUpdateThread() = ActionUpdateThread.BGT
      }
    }
  }

  private fun getSortActions(): ThreadListSortActions {
    return threadList.synchronizer.sortActions
  }

  companion object {
    private fun getAllPresentedSecondaryMetrics(threads: Collection<UIVisibleThreadInfo>): List<ThreadMetric<*>> =
      threads.flatMap { it.secondaryMetrics }.distinct()
  }
}
