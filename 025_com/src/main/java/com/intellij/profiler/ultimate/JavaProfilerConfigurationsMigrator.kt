/*
 * Migrates stored Java profiler configurations. A state that the subclass selects with
 * shouldMigrate is dropped when its settings equal the defaults; otherwise doMigrateState replaces
 * it. States that are not selected pass through unchanged, so the result can be shorter than the
 * input.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.api.configurations.ProfilerConfigurationsMigrator
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

abstract class JavaProfilerConfigurationsMigrator: ProfilerConfigurationsMigrator {

  abstract fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean

  abstract fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState

  /**
   * mapNotNull removes the states for which migrate returned null, which are the selected ones
   * with default settings.
   */
  final override fun migrate(configurations: List<ProfilerConfigurationState>): List<ProfilerConfigurationState> = configurations.mapNotNull(this::migrate)

  private fun migrate(configurationState: ProfilerConfigurationState): ProfilerConfigurationState? {
    return if (!shouldMigrate(configurationState)) {
      configurationState
    }
    else if (hasDefaultSettings(configurationState as AbstractJavaProfilerConfigurationState)) {
      null
    }
    else {
      doMigrateState(configurationState)
    }
  }

  private fun hasDefaultSettings(configuration: AbstractJavaProfilerConfigurationState): Boolean {
    // Compare a copy with an empty name, so that only the actual settings are checked against the defaults
    val configWithDefaultName: AbstractJavaProfilerConfigurationState = when (configuration) {
      is AsyncProfilerConfigurationStateBase -> AsyncProfilerConfigurationStateBase.create(configuration.configurationTypeId, "",
                                                                                           configuration.agentOptionsString,
                                                                                           configuration.agentPath)
      is JFRConfigurationState -> JFRConfigurationState.create("", configuration.startSetting, configuration.flightRecorderOptions)
      else -> return false
    }
    // Because the copy's name is empty, a state that differs from the defaults only by name still
    // counts as default and is removed.
    return configWithDefaultName.isEqualToDefault()
  }

}
