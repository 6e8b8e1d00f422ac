/*
 * Registers JFR as a profiler starter that is offered in any project and accepts only
 * external-system run configurations or common Java run configurations.
 */
package com.intellij.profiler.ultimate.jfr.configuration

import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.configurations.ProfilerStarter

object JFRStarter : ProfilerStarter {

  override fun isApplicable(project: Project): Boolean {
    return true
  }

  /**
   * Both checks are type tests, so the profile's contents are never inspected.
   */
  override fun canRun(profile: RunProfile) = profile is ExternalSystemRunConfiguration || profile is CommonJavaRunConfigurationParameters
}
