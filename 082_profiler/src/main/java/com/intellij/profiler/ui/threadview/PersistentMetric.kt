/*
 * Makes a metric's visibility read and write through the shared thread-list settings, keyed by
 * persistentName.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ThreadListOptions

interface PersistentMetric : VisibleMetric {
  /** Key to store metric visibility in persistent settings. */
  val persistentName: String
  fun isVisibleByDefault(): Boolean

  private val threadListOptions: ThreadListOptions
    get() = CommonProfilerUISettings.instance.state.threadListOptions

  override var isVisible: Boolean
    get() {
      val showMetrics = threadListOptions.showMetrics
      // On the first read, the default is stored in the map, so later reads return that stored
      // value.
      return showMetrics.computeIfAbsent(persistentName) { isVisibleByDefault() }
    }
    set(value) {
      // Writing replaces any stored or default value under the same key.
      threadListOptions.showMetrics[persistentName] = value
    }
}
