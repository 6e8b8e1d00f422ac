package com.intellij.profiler.statistics

/**
 * The list of allowed non-action place names
 */
internal val allowedNonActionPlaceNames = mutableListOf<String>().apply {
  /* Allow logging snapshots that are imported from outside the application */
  add(SnapshotImportSource.External.name)
  /* Collect allowed action place names */
  ProfilerStatisticsAllowedList.withApplicableExtensions { sequence ->
    sequence.forEach { addAll(it.getAllowedNonActionPlaceNames()) }
  }
}
