/*
 * Shows the threads from the synchronizer's shared list model with a custom renderer, speed search
 * over the rendered text, and a right-click actions popup. Construction registers the list with
 * the synchronizer and then installs the popup.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.project.Project
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.FusAwareThreadListSpeedSearchListener
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.components.JBList
import java.util.Comparator

class ThreadList(val synchronizer: ThreadListSynchronizer,
                 project: Project? = null,
                 componentId: ProfilerTabComponentNameWithId? = null) : JBList<UIVisibleThreadInfo>(synchronizer.listModel) {
  private val renderer = ThreadInfoRenderer(synchronizer.uiThreads)
  private val actionsPopup = ThreadListActionsPopup(this)

  init {
    cellRenderer = renderer.listCellRenderer()
    ListSpeedSearch(this) { metrics -> renderer.speedSearchText(metrics) }.apply {
      // The usage listener is attached only when both a project and a component id are given.
      if (project != null && componentId != null) {
        addChangeListener(FusAwareThreadListSpeedSearchListener(project, componentId))
      }
    }
    expandableItemsHandler.apply { isEnabled = false }
    synchronizer.register(this)
    actionsPopup.registerMouseAdapterInList()
  }

  companion object {
    /**
     * Orders threads by priority first, then uses name, id and native id to break ties in that
     * order.
     */
    val comparator: Comparator<ThreadInfo> = Comparator
      .comparingInt<ThreadInfo> { t: ThreadInfo -> t.priority }
      .thenComparing(Comparator.comparing { t: ThreadInfo -> t.name })
      .thenComparing(Comparator.comparing { t: ThreadInfo -> t.id })
      .thenComparing(Comparator.comparing { t: ThreadInfo -> t.nativeId })
  }
}
