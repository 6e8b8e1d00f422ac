/*
 * Converts stored Windows async profiler configurations into plain async profiler ones.
 * shouldMigrate picks states by their type id, and doMigrateState then builds a new state from the
 * old display name, agent options and agent path.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator

class WinAsyncProfilerConfigurationMigrator : JavaProfilerConfigurationsMigrator() {
  override val name: String = "Windows Async -> Async migrator"
  override val obsoleteConfigurationTypeIds = setOf(WinAsyncProfilerConfigurationType.ID)

  override val languageSettingsGroup: String = "Java Profiler Configuration Type"
  override val indexNumber: Int = 2

  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean =
    configurationState.configurationTypeId in obsoleteConfigurationTypeIds

  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    // A state with the Windows type id but of another class throws IllegalArgumentException here.
    require(configurationState is WinAsyncProfilerConfigurationState)
    // A null display name becomes an empty string.
    return AsyncProfilerConfigurationStateBase.create("AsyncProfilerConfiguration",
                                                      displayName = configurationState.displayName ?: "",
                                                      agentOptionsString = configurationState.agentOptionsString,
                                                      agentPath = configurationState.agentPath
    )
  }

}
