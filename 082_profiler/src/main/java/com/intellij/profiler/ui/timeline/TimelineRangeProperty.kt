/*
 * Delegated property behind TimelineComponent.range. Each assignment copies the new start and stop
 * into the header chart's x range, so the axis and charts show the same span as the rows.
 */
package com.intellij.profiler.ui.timeline

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TimelineRangeProperty(initialValue: TimelineComponent.Range, private val timelineComponent: TimelineComponent<*, *>)
    : ObservableProperty<TimelineComponent.Range>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: TimelineComponent.Range, newValue: TimelineComponent.Range) {
        timelineComponent.header.chart.ranges.xMin = newValue.start
        timelineComponent.header.chart.ranges.xMax = newValue.stop
    }
}
