/*
 * Migrates profiler configuration states whose type is Async or JFR. shouldMigrate picks them by
 * type, and doMigrateState passes the state through unchanged. No type ids are marked obsolete.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationState
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

/**
 * Migrator that allows to migrate from Async/JFR to IntelliJ profiler.
 */
class IntellijProfilerConfigurationsMigrator : JavaProfilerConfigurationsMigrator() {
  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean {
    // Any other state type yields false.
    return configurationState is AsyncProfilerConfigurationState || configurationState is JFRConfigurationState
  }

  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    // The same instance is returned, so no setting is changed.
    return configurationState
  }

  override val name: String
    get() = "Async Profiler/JFR -> IntelliJ migrator"

  override val obsoleteConfigurationTypeIds: Set<String>
    get() = emptySet()

  override val languageSettingsGroup: String
    get() = "Java Profiler Configuration Type"

  override val indexNumber: Int
    get() = 3
}
