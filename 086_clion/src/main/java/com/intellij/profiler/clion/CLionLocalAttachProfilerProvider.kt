/*
 * Offers the profilers that can attach to an already running local process: a DTrace-based one on
 * macOS, a perf-based one on Linux, and none elsewhere.
 */
package com.intellij.profiler.clion

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.profiler.clion.dtrace.DTraceAttachProfiler
import com.intellij.profiler.clion.perf.PerfAttachProfiler
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

internal class CLionLocalAttachProfilerProvider : XLocalAttachProfilerProvider {
  /**
   * Evaluated once when the provider is created, so any other OS leaves the provider disabled.
   */
  override val isEnabled: Boolean = SystemInfo.isMac || SystemInfo.isLinux
  override val presentationGroup: XAttachProcessPresentationGroup
    get() = ProfilerPresentationGroup.presentationGroup

  override fun getAvailableProfilers(project: Project,
                                     process: ProcessInfo,
                                     contextHolder: UserDataHolder): List<XLocalAttachProfiler> {
    // macOS is tested first, so each call returns at most one profiler, bound to the given
    // process.
    return when {
      SystemInfo.isMac -> listOf(DTraceAttachProfiler(process))
      SystemInfo.isLinux -> listOf(PerfAttachProfiler(process))
      else -> emptyList()
    }
  }
}
