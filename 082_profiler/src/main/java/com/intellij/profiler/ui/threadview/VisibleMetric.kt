/*
 * Contract for metrics whose display in the thread list can be switched on or off.
 */
package com.intellij.profiler.ui.threadview

interface VisibleMetric {
  var isVisible: Boolean
}
