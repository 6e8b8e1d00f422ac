/*
 * Delegated header height of a timeline panel. Every assignment, even of the same value, pushes
 * the height into the chart, sets the header's preferred size with zero width and revalidates the
 * header.
 */
package com.intellij.profiler.ui.timeline

import java.awt.Dimension
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PanelHeaderHeightProperty(initialValue: Int, private val panel: TimelinePanel<*, *>) : ObservableProperty<Int>(initialValue) {
  override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
    panel.chart.headerHeight = newValue
    panel.header.preferredSize = Dimension(0, newValue)
    panel.header.revalidate()
  }
}
