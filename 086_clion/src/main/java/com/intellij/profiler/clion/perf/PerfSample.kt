/*
 * Holds one parsed perf script sample with its stack frames and thread.
 */
package com.intellij.profiler.clion.perf

data class PerfSample(val frames: List<PerfFrame>, val threadName: String, val threadId: String)
