// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.FeatureUsageData

abstract class EventField<T> {
  abstract val name: String

  abstract fun addData(fuData: FeatureUsageData, value: T)

  open val validationRule: List<String>
    get() = emptyList()

  infix fun with(data: T): EventPair<T> = EventPair(this, data)
}
