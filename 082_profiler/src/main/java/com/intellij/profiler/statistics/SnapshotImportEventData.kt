/*
 * Pairs how a snapshot import was started with where it came from.
 */
package com.intellij.profiler.statistics

class SnapshotImportEventData(val origin: SnapshotImportOrigin,
                                       val source: SnapshotImportSource)
