// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.FeatureUsageData

class EnumEventField<T : Enum<*>>(override val name: String, val enumClass: Class<T>, private val transform: (T) -> String) :
  PrimitiveEventField<T>() {
  override fun addData(fuData: FeatureUsageData, value: T) {
    fuData.addData(name, transform(value))
  }
}
