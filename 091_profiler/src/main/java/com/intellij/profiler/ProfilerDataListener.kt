/*
 * Callbacks a listener gets about profiler dumps, keyed by an opaque dumpKey: open, close, shown
 * or hidden, and event switch; isAvailable gates delivery.
 */
package com.intellij.profiler

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData

interface ProfilerDataListener {
  fun onProfilerDumpOpen(data: ProfilerData, project: Project, dumpKey: Any)
  fun onProfilerDumpClosed(project: Project, dumpKey: Any)
  fun onProfilerDumpSelectionChange(project: Project, dumpKey: Any, show: Boolean)
  fun onEventSelectionChange(project: Project, dumpKey: Any, newEventName: String)
  fun isAvailable(): Boolean
}
