/*
 * Pairs a snapshot dump file with a flag marking it temporary.
 */
package com.intellij.profiler

import java.io.File

data class SnapshotFile(val dumpFile: File, val temp: Boolean)
