/*
 * Filters and converts a list of stored profiler configurations during migration. Subclasses
 * decide which states need migration and how to convert them. The base class passes through states
 * that need none, drops states that need it but still hold default settings, and converts the
 * rest. Only async-profiler and JFR states can be found to hold default settings; every other type
 * counts as non-default.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.api.configurations.ProfilerConfigurationsMigrator
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

abstract class JavaProfilerConfigurationsMigrator : ProfilerConfigurationsMigrator {

  final override fun migrate(configurations: List<ProfilerConfigurationState>): List<ProfilerConfigurationState> {
    // Order is kept, and a null from the per-item migrate removes that entry, so the result can be
    // shorter than the input.
    val migratedConfigurations = configurations.mapNotNull { migrate(it) }
    return migratedConfigurations
  }

  private fun migrate(configurationState: ProfilerConfigurationState): ProfilerConfigurationState? {
    if (!shouldMigrate(configurationState)) return configurationState

    // Precondition: any state for which shouldMigrate returns true must be an
    // AbstractJavaProfilerConfigurationState, or this cast throws ClassCastException.
    if (hasDefaultSettings(configurationState as AbstractJavaProfilerConfigurationState)) return null
    return doMigrateState(configurationState)
  }

  abstract fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean

  abstract fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState

  private fun hasDefaultSettings(configuration: AbstractJavaProfilerConfigurationState): Boolean {
    // The copy keeps only the settings fields and swaps the name for a fixed one, so two states
    // that differ only in name give the same answer.
    val configWithDefaultName: AbstractJavaProfilerConfigurationState
    if (configuration is AsyncProfilerConfigurationStateBase) {
      configWithDefaultName = AsyncProfilerConfigurationStateBase.create(configuration.configurationTypeId,
                                                                         "",
                                                                         configuration.agentOptionsString,
                                                                         configuration.agentPath)
    }
    else if (configuration is JFRConfigurationState) {
      configWithDefaultName = JFRConfigurationState.create("",
                                                           configuration.startSetting,
                                                           configuration.flightRecorderOptions)
    }
    else {
      // Unknown types are never treated as default, so they always go on to doMigrateState.
      return false
    }

    return configWithDefaultName.isEqualToDefault()
  }
}
