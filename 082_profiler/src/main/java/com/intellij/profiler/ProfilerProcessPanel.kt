/*
 * Shows a running profiler process as a tool-window tab holding this panel.
 */
package com.intellij.profiler

import com.intellij.profiler.api.ProfilerProcess
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory

/**
 * The profiler tab of a running profiling process.
 */
class ProfilerProcessPanel(val profilerProcess: ProfilerProcess<*>, override val tabName: String) : AbstractProfilerToolWindowPanel() {
  override val content: Content = ContentFactory.SERVICE.getInstance().createContent(this, tabName, true)

  /**
   * Read from the process on each access: the moment the profiler attached.
   */
  override val time: Long
    get() = profilerProcess.attachedTimestamp
}
