package com.intellij.profiler.lineProfiler.lineMapping

/** Lines [oldStart, oldStart + length) of the recorded file that stand at [newStart, newStart + length) now. */
data class MappingRange(val oldStart: Int, val newStart: Int, val length: Int)
