package com.intellij.profiler.ui.threadview

import com.intellij.profiler.ui.fractionToString

/**
 * Metric represented by a fractional number.
 */
abstract class FractionalThreadMetric : ThreadMetric<Float>() {

  /**
   * Sorts in reverse, so larger fractions come first; for example, 0.9 sorts before 0.2.
   */
  override val comparator: Comparator<Float> = Comparator { o1, o2 -> o2.compareTo(o1) }

  /**
   * The Float is widened to Double for fractionToString.
   */
  override fun represent(value: Float): String = fractionToString(value.toDouble())
}
