/*
 * A fraction between 0 and 1, with an optional raw value.
 */
package com.intellij.profiler.ui.callusage

data class Percentage(val value: Double, val natureValue: Number = value) {

  init {
    // Throws IllegalArgumentException outside the range; natureValue is never checked.
    require(value >= 0 && value <= 1) {
      "Percent data must be in range [0.0, 1.0], has $value instead"
    }
  }

  companion object {
    val ZERO = Percentage(0.0)
  }
}
