package com.intellij.profiler.ui.threadview

/**
 * Mutable flag deciding whether a metric is shown in the UI.
 */
internal interface VisibleMetric {
  var isVisible: Boolean
}
