/*
 * Abstract fractional, persisted thread metric that is shown until settings hide it.
 */
package com.intellij.profiler.ui.threadview

abstract class CallTreeValueBasedMetric : FractionalThreadMetric(), PersistentMetric {
  override fun isVisibleByDefault(): Boolean = true
}
