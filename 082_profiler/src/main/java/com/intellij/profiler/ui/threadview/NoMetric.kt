/*
 * Placeholder metric with an empty name that is hidden and shows every value as blank.
 */
package com.intellij.profiler.ui.threadview

object NoMetric : ThreadMetric<String>() {
  override val name: String = ""
  override var isVisible: Boolean = false

  override fun represent(value: String): String = ""
}
