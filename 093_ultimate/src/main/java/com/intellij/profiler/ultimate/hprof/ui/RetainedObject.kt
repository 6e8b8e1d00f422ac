/*
 * Wraps a heap instance as a sunburst element labelled with its type name, colored from that name
 * and sized by its retained size.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanel
import com.intellij.profiler.ultimate.hprof.ui.sunburst.SunburstPanelElement

internal class RetainedObject(
  val instance: MuiInstance
) : SunburstPanelElement(instance.type.name ?: "...") {
  init {
    color = SunburstPanel.getColor(displayName)
    // The short name is the part after the last '.', so "java.util.HashMap" gives "HashMap".
    with(displayName.lastIndexOf(".")) {
      if (this > 0) {
        shortName = displayName.substring(this + 1)
      }
    }
    // A null retained size counts as 0.
    size = instance.retainedSize ?: 0
  }
}
