// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.FeatureUsageData

class LongEventField(override val name: String) : PrimitiveEventField<Long>() {
  override fun addData(fuData: FeatureUsageData, value: Long) {
    fuData.addData(name, value)
  }
}
