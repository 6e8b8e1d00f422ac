/*
 * Converts saved configurations of the Windows-only async profiler type into generic async
 * profiler states. shouldMigrate selects a state by its type id alone, and doMigrateState rebuilds
 * it under the type id AsyncProfilerConfiguration. The rebuilt state copies the agent options and
 * agent path, and the display name, where null becomes an empty string.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator

class WinAsyncProfilerConfigurationMigrator : JavaProfilerConfigurationsMigrator() {
  override val name = "Windows Async -> Async migrator"

  override val obsoleteConfigurationTypeIds: Set<String> = setOf(WinAsyncProfilerConfigurationType.ID)

  override val languageSettingsGroup: String = "Java Profiler Configuration Type"

  override val indexNumber: Int = 2

  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean {
    return obsoleteConfigurationTypeIds.contains(configurationState.configurationTypeId)
  }

  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    // Any other state class fails here with IllegalArgumentException, so only states of the
    // Windows type may reach the rebuild.
    require(configurationState is WinAsyncProfilerConfigurationState)
    return AsyncProfilerConfigurationStateBase.create("AsyncProfilerConfiguration",
                                                      configurationState.displayName ?: "",
                                                      configurationState.agentOptionsString,
                                                      configurationState.agentPath)
  }
}
