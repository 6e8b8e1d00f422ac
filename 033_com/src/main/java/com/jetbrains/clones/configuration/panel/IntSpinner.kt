/*
 * Property delegate that gives a JSpinner an integer model and reads or writes its value on each
 * access.
 */
package com.jetbrains.clones.configuration.panel

import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import kotlin.reflect.KProperty

class IntSpinner(private val spinner: JSpinner, range: IntRange, step: Int, initial: Int = range.first) {
  init {
    // initial must lie within range, or the SpinnerNumberModel constructor throws
    // IllegalArgumentException.
    spinner.model = SpinnerNumberModel(initial, range.first, range.last, step)
  }

  operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
    return spinner.value as Int
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
    spinner.value = value
  }
}
