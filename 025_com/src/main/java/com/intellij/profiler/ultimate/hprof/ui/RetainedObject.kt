/*
 * Wraps a heap instance as a sunburst chart element that is named and colored by its type name and
 * sized by its retained size.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement

internal class RetainedObject(val instance: MuiInstance) : SunburstPanelElement(instance.type.name ?: "...") {
  init {
    color = SunburstPanel.getColor(displayName)
    val index = displayName.lastIndexOf(".")
    if (index > 0) {
      shortName = displayName.substring(index + 1)
    }
    // A missing retained size counts as 0.
    size = this.instance.retainedSize ?: 0
  }
}
