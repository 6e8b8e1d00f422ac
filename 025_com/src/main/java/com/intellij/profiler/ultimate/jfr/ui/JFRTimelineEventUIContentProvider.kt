/*
 * Provides the expandable detail pane for a timeline event. It shows the event's call stack in a
 * scrollable frame list and a header with the thread name and elapsed time. createUIContent wraps
 * one shared list in a scroll pane, getPanel returns that pane, and updateComponent refills the
 * list's model for each event it receives.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.parentsIterable
import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelineEventUIContentProvider
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ScrollPaneFactory
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.JScrollPane

private class JFRTimelineEventUIContentProvider(project: Project) :
  TimelineEventUIContentProvider<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent, JScrollPane> {

  /**
   * This is one list per provider. Every scroll pane from createUIContent wraps this same list,
   * and updateComponent writes into it rather than into uiContent.
   */
  private val myStackFramesList = JfrStackFramesList(project).apply {
    emptyText.text = profilerMessage("jfr.ui.timeline.content.empty.text")
  }

  override fun getExpandableButtonText(): String {
    return profilerMessage("jfr.ui.timeline.content.button.title")
  }

  override fun getCollapseButtonTooltipText(): String {
    return profilerMessage("jfr.ui.timeline.content.view.hide")
  }

  override fun createUIContent(): JScrollPane {
    return ScrollPaneFactory.createScrollPane(myStackFramesList)
  }

  override fun getPanel(uiContent: JScrollPane): JComponent {
    return uiContent
  }

  override fun updateComponent(eventContent: JFRTimelineEvent?, uiContent: JScrollPane) {
    // The cast relies on JfrStackFramesList building its list on a CollectionListModel.
    val stackFramesListModel = myStackFramesList.model as CollectionListModel<BaseCallStackElement>
    // Clearing first means frames from a previously shown event never remain, even when the new
    // event is null.
    stackFramesListModel.removeAll()
    if (eventContent == null) {
      // With no event, the list stays empty and shows this message in place of the one set at
      // construction.
      myStackFramesList.emptyText.text = profilerMessage("jfr.ui.timeline.content.no.data.available")
      return
    }
    // Walks the chain from the event's top node through its parents, in the order parentsIterable
    // yields, and skips nodes without data or without a call.
    for (treeNode in eventContent.top.parentsIterable()) {
      treeNode.data?.call?.let {
        stackFramesListModel.add(it)
      }
    }
  }

  override fun getHeaderText(treeComponent: DefaultNode<UIVisibleThreadInfo>?,
                             event: TimelineModel.TimelineInterval<JFRTimelineEvent>?,
                             timePassedMs: Long): String {
    // Without a thread name, the header falls back to the expand button text and omits the
    // duration.
    val threadName = treeComponent?.data?.threadInfo?.name ?: return expandableButtonText

    return profilerMessage("jfr.ui.timeline.content.header.full",
                           threadName,
                           makePrettyDuration(timePassedMs))
  }

  companion object {
    /**
     * Splits milliseconds into hours, minutes, seconds and millis, with hours not wrapped. For
     * example, 3723004 ms gives 01:02:03.004, and 90000000 ms gives 25:00:00.000.
     */
    private fun makePrettyDuration(durationMs: Long): String {
      val millis = durationMs % 1000
      val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60
      val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60
      val hours = TimeUnit.MILLISECONDS.toHours(durationMs)

      return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
    }
  }
}
