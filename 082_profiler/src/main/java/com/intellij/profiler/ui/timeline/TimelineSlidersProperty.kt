/*
 * Delegated property behind the component's slider flag. A real change creates both sliders or
 * drops both, while assigning the same value again keeps the existing sliders and the fixed
 * slider's time.
 */
package com.intellij.profiler.ui.timeline

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TimelineSlidersProperty(initialValue: Boolean, private val timelineComponent: TimelineComponent<*, *>)
    : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue != oldValue) {
            timelineComponent.myMovingSlider = if (newValue) TimelineSlider.Moving() else null
            timelineComponent.myFixedSlider = if (newValue) TimelineSlider.Fixed(timelineComponent) else null
        }
    }
}
