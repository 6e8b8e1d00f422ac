/*
 * A property delegate that backs an Int property with a JSpinner, so the property reads and writes
 * the spinner's value.
 */
package com.jetbrains.clones.languagescope.common

import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import kotlin.ranges.IntRange
import kotlin.reflect.KProperty

class IntSpinner(private val spinner: JSpinner, range: IntRange, step: Int, value: Int = range.start) {
    init {
        // Replaces the spinner's model; with range 1..100, step 5 and no value given, it starts at
        // 1.
        spinner.model = SpinnerNumberModel(value, range.start, range.endInclusive, step)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return spinner.value as Int
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        spinner.value = value
    }
}
