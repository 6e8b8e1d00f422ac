/*
 * Delegated property behind TimelineComponent.headerHeight. Each assignment gives the header a
 * preferred size of the component's current width and the new height, then revalidates and
 * repaints the header.
 */
package com.intellij.profiler.ui.timeline

import java.awt.Dimension
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TimelineHeaderHeightProperty(initialValue: Int, private val timelineComponent: TimelineComponent<*, *>)
    : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        timelineComponent.header.preferredSize = Dimension(timelineComponent.width, newValue)
        timelineComponent.header.size = timelineComponent.preferredSize
        timelineComponent.header.revalidate()
        timelineComponent.header.repaint()
    }
}
