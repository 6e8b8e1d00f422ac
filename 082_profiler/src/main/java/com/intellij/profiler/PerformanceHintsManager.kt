package com.intellij.profiler

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Hands opened profiler dumps to the performance hints shown in the editor. Parsers keep raw stacks only while
 * someone listens; no hint view is in this build, so nobody does.
 */
@Service(Service.Level.PROJECT)
class PerformanceHintsManager {
  fun hasListeners(): Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PerformanceHintsManager = project.service()
  }
}
