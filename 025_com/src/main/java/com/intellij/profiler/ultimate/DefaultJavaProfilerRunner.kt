/*
 * Decides whether the profiler's Java runner accepts an executor and run profile, and gives each
 * configuration fresh runner settings.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.ConfigurationInfoProvider
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.impl.DefaultJavaProgramRunner
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.api.configurations.ProfilerConfigurationState

/**
 *  One runner for many Java flavors: it overrides [canRun] to delegate the decision
 *  to the settings registered in the [DefaultProfilerExecutorGroup]
 */
class DefaultJavaProfilerRunner : DefaultJavaProgramRunner() {
  companion object {
    const val RUNNER_ID = "Profile"
  }

  override fun getRunnerId() = RUNNER_ID

  override fun canRun(executorId: String, profile: RunProfile): Boolean {
    // Configurations that suppress the default run action are refused before any settings lookup.
    if (profile is RunConfigurationWithSuppressedDefaultRunAction)
      return false

    // A missing executor group, or an executor id with no registered settings, gives false here.
    val settings = DefaultProfilerExecutorGroup.getInstance()?.getRegisteredSettings(executorId) ?: return false
    // True only when the state is a Java profiler state and the settings accept the profile; a
    // null state gives false.
    return settings.state?.let { state: ProfilerConfigurationState ->
      state is AbstractJavaProfilerConfigurationState && settings.canRun(profile)
    } ?: return false
  }

  /**
   * Each call returns a new settings object, so configurations never share runner data.
   */
  override fun createConfigurationData(settingsProvider: ConfigurationInfoProvider) = ProfilerRunnerSettings()
}
