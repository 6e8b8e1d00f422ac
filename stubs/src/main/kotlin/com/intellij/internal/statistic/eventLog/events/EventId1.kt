// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.project.Project

class EventId1<T>(group: EventLogGroup, eventId: String, private val field: EventField<T>) : BaseEventId(group, eventId) {
  fun log(project: Project?, value: T) = logPairs(project, listOf(field with value))

  /** The state metric of this event with the value. */
  fun metric(value: T): com.intellij.internal.statistic.beans.MetricEvent =
    com.intellij.internal.statistic.beans.MetricEvent(eventId, com.intellij.internal.statistic.eventLog.FeatureUsageData().also { field.addData(it, value) })
}
