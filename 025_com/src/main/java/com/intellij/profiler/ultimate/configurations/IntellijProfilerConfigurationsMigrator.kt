/*
 * Selects async profiler and JFR configuration states for migration and hands each back as it is.
 * The set of obsolete type ids is empty, so selection depends only on the state's runtime class,
 * checked in shouldMigrate.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationsMigrator
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationState
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

class IntellijProfilerConfigurationsMigrator : JavaProfilerConfigurationsMigrator() {
  override val name = "Async Profiler/JFR -> IntelliJ migrator"

  override val obsoleteConfigurationTypeIds: Set<String> = emptySet()

  override val languageSettingsGroup: String = "Java Profiler Configuration Type"

  override val indexNumber: Int = 3

  override fun shouldMigrate(configurationState: ProfilerConfigurationState): Boolean {
    return when (configurationState) {
      is AsyncProfilerConfigurationState -> true
      is JFRConfigurationState -> true
      else -> false
    }
  }

  /**
   * Returns the very same instance, with no fields copied or rewritten.
   */
  override fun doMigrateState(configurationState: ProfilerConfigurationState): ProfilerConfigurationState {
    return configurationState
  }
}
