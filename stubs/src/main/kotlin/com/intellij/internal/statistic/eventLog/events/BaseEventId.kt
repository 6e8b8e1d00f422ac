// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageData
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger
import com.intellij.openapi.project.Project

/** An event of a group: its fields' values go to the usage logger. */
abstract class BaseEventId(val group: EventLogGroup, val eventId: String) {
  protected fun logPairs(project: Project?, pairs: List<EventPair<*>>) {
    val data = FeatureUsageData()
    for (pair in pairs) pair.addData(data)
    if (project != null) FUCounterUsageLogger.getInstance().logEvent(project, group.id, eventId, data)
    else FUCounterUsageLogger.getInstance().logEvent(group.id, eventId, data)
  }
}
