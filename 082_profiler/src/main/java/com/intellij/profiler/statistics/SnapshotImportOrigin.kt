package com.intellij.profiler.statistics

/**
 * The enum class represents the possible origins of importing a snapshot.
 *
 * [RECENT] - importing a snapshot from the list of recent snapshots
 * [OPEN_FILE] - importing snapshot by opening the corresponding file
 * [REOPEN_FROM_WIDGET] - importing snapshot via "Reopen" action of the Profiler widget
 */
enum class SnapshotImportOrigin {
  RECENT,
  OPEN_FILE,
  /**
   * Each constant matches one import entry point listed above.
   */
  REOPEN_FROM_WIDGET
}
