package com.intellij.profiler

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerProcess
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands opened profiler dumps to the performance hints shown in the editor. Parsers keep raw stacks only while
 * someone listens: a registered profiler data listener.
 */
@Service(Service.Level.PROJECT)
class PerformanceHintsManager {
  fun hasListeners(): Boolean = ProfilerDataManager.EP_NAME.extensionList.isNotEmpty()

  private val openDumps = ConcurrentHashMap<ProfilerProcess<*>, ProfilerData>()

  /** The dump a process's profiling made is open: its hints take the place of those of the process's dump before. */
  fun onProfilerDumpOpen(data: ProfilerData, process: ProfilerProcess<*>) {
    openDumps[process] = data
  }

  /** The process's dump is gone, and so are its hints. */
  fun onProfilerDumpClosed(process: ProfilerProcess<*>) {
    openDumps.remove(process)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PerformanceHintsManager = project.service()
  }
}
