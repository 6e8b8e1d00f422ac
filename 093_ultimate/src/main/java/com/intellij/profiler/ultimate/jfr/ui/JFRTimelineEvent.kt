/*
 * Timeline interval type shared by light and heavy JFR events, each tagged with a kind.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.ui.timeline.TimelineModel

abstract class JFRTimelineEvent : TimelineModel.TimelineInterval<JFRTimelineEvent> {
  abstract val kind: JfrTimelineEventKind
}
