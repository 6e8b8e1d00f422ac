// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

/** An event without fields. */
class EventId(group: EventLogGroup, eventId: String) : BaseEventId(group, eventId) {
  fun log(project: Project?) = logPairs(project, emptyList())
}
