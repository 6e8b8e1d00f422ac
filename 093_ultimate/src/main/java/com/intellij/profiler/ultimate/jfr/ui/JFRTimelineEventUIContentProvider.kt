/*
 * Fills the expandable timeline panel with the call stack of the selected event. One stack-frame
 * list is created with the provider and reused by every scroll pane it creates. The timeline calls
 * updateComponent with the selected event, and only heavy events carry a stack to show.
 * getHeaderText labels the panel with the thread name and the elapsed time.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.parentsIterable
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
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

@Suppress("UnstableApiUsage")
internal class JFRTimelineEventUIContentProvider(project: Project)
  : TimelineEventUIContentProvider<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent, JScrollPane> {
  override fun getExpandableButtonText(): String = profilerMessage("jfr.ui.timeline.content.button.title")
  override fun getCollapseButtonTooltipText(): String = profilerMessage("jfr.ui.timeline.content.view.hide")
  /**
   * This list is built once per provider, so each pane from createUIContent wraps this same list.
   */
  private val myStackFramesList = JfrStackFramesList(project, CommonProfilerTabNameWithId.TIMELINE).apply {
    emptyText.text = profilerMessage("jfr.ui.timeline.content.empty.text")
  }

  override fun createUIContent(): JScrollPane = ScrollPaneFactory.createScrollPane(myStackFramesList)

  override fun getPanel(uiContent: JScrollPane): JComponent = uiContent

  /**
   * The model is cleared first, so the stack of an earlier event never stays on screen. Any event
   * that is not heavy, null included, leaves the list empty and shows the no-data text.
   */
  override fun updateComponent(eventContent: JFRTimelineEvent?, uiContent: JScrollPane) {
    @Suppress("UNCHECKED_CAST")
    val model = myStackFramesList.model as CollectionListModel<BaseCallStackElement>
    model.removeAll()
    if (eventContent !is HeavyJfrTimelineEvent) {
      myStackFramesList.emptyText.text = profilerMessage("jfr.ui.timeline.content.no.data.available")
      return
    }

    // Walks from the event's top node through its parents and adds each call that is present, in
    // that order. Nodes with no call data are skipped.
    eventContent.top.parentsIterable(true).forEach {
      val call = it.data?.call
      if (call != null) {
        model.add(call)
      }
    }
  }


  /**
   * Without a node, node data or thread info, the header falls back to the button text.
   */
  override fun getHeaderText(treeComponent: DefaultNode<UIVisibleThreadInfo>?,
                             event: TimelineModel.TimelineInterval<JFRTimelineEvent>?,
                             timePassedMs: Long): String {
    val threadName = treeComponent?.data?.threadInfo?.name
    return if (threadName == null) {
      getExpandableButtonText()
    }
    else {
      profilerMessage("jfr.ui.timeline.content.header.full", threadName, makePrettyDuration(timePassedMs))
    }
  }

  companion object {
    /**
     * Formats milliseconds as hours:minutes:seconds.millis. For example, 3723004 ms gives h=1,
     * m=2, s=3, ms=4, which prints as "01:02:03.004". Hours are not wrapped, so they can take more
     * than two digits.
     */
    private fun makePrettyDuration(durationMs: Long): String {
      val ms = durationMs % 1000
      val s = TimeUnit.MILLISECONDS.toSeconds(durationMs) % 60
      val m = TimeUnit.MILLISECONDS.toMinutes(durationMs) % 60
      val h = TimeUnit.MILLISECONDS.toHours(durationMs)

      return "%02d:%02d:%02d.%03d".format(h, m, s, ms)
    }
  }
}
