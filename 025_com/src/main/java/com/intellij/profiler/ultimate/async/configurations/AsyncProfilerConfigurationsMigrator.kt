/*
 * Converts saved CPU and allocation configurations with the old type ids into standard
 * async-profiler configurations. shouldMigrate selects states by type id. doMigrateState rebuilds
 * each state through create with the standard type id, carrying over the name, option string and
 * agent path.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator

class AsyncProfilerConfigurationsMigrator : JavaProfilerConfigurationsMigrator() {
  override val name: String = "CPU/Allocation -> Async 2.0 migrator"
  override val obsoleteConfigurationTypeIds: Set<String> = setOf(
    "AsyncProfilerCPUConfiguration",
    "AsyncProfilerMemoryConfiguration"
  )
  override val languageSettingsGroup: String = "Java Profiler Configuration Type"
  override val indexNumber: Int = 1

  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean =
    configurationState.configurationTypeId in obsoleteConfigurationTypeIds

  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    // Any other state class throws IllegalArgumentException; a null display name becomes an empty
    // string.
    require(configurationState is AsyncProfilerConfigurationStateBase)
    return AsyncProfilerConfigurationStateBase
      .create(typeId = AsyncProfilerConfigurationType.ID,
              name = configurationState.displayName.orEmpty(),
              agentOptions = configurationState.agentOptionsString,
              path = configurationState.agentPath)
  }
}
