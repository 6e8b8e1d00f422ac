/*
 * Shows one of the two timeline panels, CPU or memory, as a card keyed by the event group. The
 * panels are built once outside and handed in, so switching cards reuses them and builds nothing
 * new.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ui.threadview.UIVisibleThreadInfo
import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.TimelinePanel
import com.intellij.ui.CardLayoutPanel

internal class TimelineGroupCardPanel(
  private val cpuTimelinePanel: TimelinePanel<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent>,
  private val memoryTimelinePanel: TimelinePanel<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent>
) : CardLayoutPanel<JfrTimelineEventGroup, JfrTimelineEventGroup, TimelinePanel<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent>>() {
  override fun prepare(key: JfrTimelineEventGroup?): JfrTimelineEventGroup? {
    return key
  }

  /**
   * prepare passes the key through unchanged, so it arrives here as the UI. A null group gives no
   * component, and each group maps to its prebuilt panel.
   */
  override fun create(ui: JfrTimelineEventGroup?): TimelinePanel<DefaultNode<UIVisibleThreadInfo>, JFRTimelineEvent>? {
    return when (ui) {
      null -> null
      JfrTimelineEventGroup.CPU -> cpuTimelinePanel
      JfrTimelineEventGroup.MEMORY -> memoryTimelinePanel
    }
  }
}
