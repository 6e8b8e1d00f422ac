// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

class EventId1<T>(group: EventLogGroup, eventId: String, private val field: EventField<T>) : BaseEventId(group, eventId) {
  fun log(project: Project?, value: T) = logPairs(project, listOf(field with value))
}
