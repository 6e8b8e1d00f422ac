package com.intellij.profiler.api.configurations

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Turns stored configurations of an older kind into current ones. The migrators of one [languageSettingsGroup] run in
 * the order of their [indexNumber], each once: [MigrationStatus] keeps, per group, the last index that ran.
 */
interface ProfilerConfigurationsMigrator {
  val name: String

  /** The type ids that this migrator replaces; configurations of them are not kept. */
  val obsoleteConfigurationTypeIds: Set<String>

  val languageSettingsGroup: String

  val indexNumber: Int

  fun migrate(configurations: List<ProfilerConfigurationState>): List<ProfilerConfigurationState>

  /**
   * The configurations after the migrators, the new status, and the failures of the migrators that threw (their
   * group's configurations are left as they were).
   */
  class MigrationReport(val resultConfigurations: List<ProfilerConfigurationState>,
                        val newMigrationStatus: MigrationStatus,
                        val failures: List<Throwable>) {
    fun createAggregatedExceptionIfAny(): Throwable? {
      if (failures.isEmpty()) return null
      return IllegalStateException("Profiler configurations migration failed").apply { failures.forEach(::addSuppressed) }
    }
  }

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ProfilerConfigurationsMigrator> = ExtensionPointName("com.intellij.profiler.configurationsMigrator")

    fun allObsoleteConfigurationTypeIds(): Set<String> = EP_NAME.extensionList.flatMapTo(linkedSetOf()) { it.obsoleteConfigurationTypeIds }

    fun migrateAll(configurations: List<ProfilerConfigurationState>, status: MigrationStatus): MigrationReport {
      var result = configurations
      val newStatus = status.groupsAndIds.toMutableMap()
      val failures = mutableListOf<Throwable>()
      for ((group, migrators) in EP_NAME.extensionList.groupBy { it.languageSettingsGroup }) {
        for (migrator in migrators.sortedBy { it.indexNumber }) {
          if (migrator.indexNumber <= (newStatus[group] ?: 0)) continue
          try {
            result = migrator.migrate(result)
            newStatus[group] = migrator.indexNumber
          }
          catch (e: Exception) {
            failures += e
            break
          }
        }
      }
      return MigrationReport(result, MigrationStatus(newStatus), failures)
    }
  }
}

/** Per settings group, the index of the last migrator that ran. */
data class MigrationStatus(val groupsAndIds: Map<String, Int>) {
  companion object {
    fun empty(): MigrationStatus = MigrationStatus(emptyMap())
  }
}
