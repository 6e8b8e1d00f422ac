package com.intellij.profiler.api.configurations

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.project.Project

/**
 * Starts run configurations under a profiler configuration: whether it is offered in a project, and which run
 * profiles it can start.
 */
interface ProfilerStarter {
  fun isApplicable(project: Project): Boolean

  fun canRun(profile: RunProfile): Boolean
}
