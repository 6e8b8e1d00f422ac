package com.intellij.profiler.statistics

/**
 * The name is the value reported, and a dedicated action place reports its place string as it is.
 */
abstract class SnapshotImportSource(val name: String) {
  /**
   * Importing snapshot from outside the application
   */
  object External : SnapshotImportSource("external")

  /**
   * Importing snapshot via an internal action referenced by its action place
   */
  class DedicatedActionPlace(actionPlace: String) : SnapshotImportSource(actionPlace)
}
