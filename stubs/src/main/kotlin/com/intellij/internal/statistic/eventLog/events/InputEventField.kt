// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.FeatureUsageData

class InputEventField(override val name: String) : PrimitiveEventField<FusInputEvent?>() {
  override fun addData(fuData: FeatureUsageData, value: FusInputEvent?) {
    value?.place?.let { fuData.addPlace(it) }
  }
}
