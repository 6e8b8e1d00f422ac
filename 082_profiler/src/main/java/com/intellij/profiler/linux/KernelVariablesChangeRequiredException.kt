package com.intellij.profiler.linux

import com.intellij.openapi.project.Project
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.profilerMessage

/**
 * The profiler needs kernel variables that are not set as it requires: the fix sets them until the next restart,
 * through the fixer that found them.
 */
class KernelVariablesChangeRequiredException(val invalidVariables: HasInvalidVariables, project: Project)
  : MisConfiguredException(project,
                           profilerMessage("profiler.kernel.vars.change.required",
                                           invalidVariables.result.filterValues { it !is OK }.keys.joinToString { it.name }),
                           profilerMessage("profiler.kernel.vars.change.until.restart")) {
  override fun fixAction(project: Project) {
    invalidVariables.fixer.changeVarsUntilRestart(
      invalidVariables.result,
      { ProfilerManager.showStickyInfo(profilerMessage("profiler.kernel.vars.changed"), project) },
      { error -> if (error != null) ProfilerManager.showStickyError(error, project) },
      null,
      project)
  }
}
