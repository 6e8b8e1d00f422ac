// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageData
import com.intellij.openapi.project.Project

class VarargEventId(group: EventLogGroup, eventId: String, vararg val fields: EventField<*>) : BaseEventId(group, eventId) {
  fun log(project: Project?, vararg pairs: EventPair<*>) = logPairs(project, pairs.asList())

  fun log(project: Project?, pairs: List<EventPair<*>>) = logPairs(project, pairs)

  /** A state metric of this event with the pairs' values. */
  fun metric(vararg pairs: EventPair<*>): MetricEvent = MetricEvent(eventId, FeatureUsageData().also { data -> pairs.forEach { it.addData(data) } })
}
