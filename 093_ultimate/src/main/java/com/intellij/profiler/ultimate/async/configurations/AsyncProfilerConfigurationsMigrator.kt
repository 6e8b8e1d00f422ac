/*
 * Migrates saved states of the obsolete CPU and memory async-profiler types into the general
 * async-profiler type. shouldMigrate selects states by their type id. doMigrateState rebuilds each
 * selected state through the shared factory, keeping its display name, agent options and agent
 * path.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator

@Suppress("unused")
class AsyncProfilerConfigurationsMigrator : JavaProfilerConfigurationsMigrator() {

  override val name: String = "CPU/Allocation -> Async 2.0 migrator"
  override val obsoleteConfigurationTypeIds = setOf(
    "AsyncProfilerCPUConfiguration",
    "AsyncProfilerMemoryConfiguration"
  )
  override val languageSettingsGroup: String = "Java Profiler Configuration Type"

  override val indexNumber: Int = 1

  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean {
    return obsoleteConfigurationTypeIds.contains(configurationState.configurationTypeId)
  }

  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    // A state that isn't an AsyncProfilerConfigurationStateBase fails require with
    // IllegalArgumentException. A null display name becomes an empty string, and null options or a
    // null path keep the new state's defaults.
    require(configurationState is AsyncProfilerConfigurationStateBase)
    return AsyncProfilerConfigurationStateBase.create(AsyncProfilerConfigurationType.ID, configurationState.displayName ?: "", configurationState.agentOptionsString, configurationState.agentPath)
  }
}
