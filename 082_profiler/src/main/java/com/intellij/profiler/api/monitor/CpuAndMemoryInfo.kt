package com.intellij.profiler.api.monitor

/**
 * One sample of a Java process: its CPU load (0..1), heap used and heap maximum and non-heap used in MiB, its
 * threads, and the time it was taken (ms since the epoch). Values not sampled are -1.
 */
data class CpuAndMemoryInfo(
  val processCpuLoad: Double,
  val usedHeapMemory: Long,
  val heapMemoryMax: Long,
  val nonHeapMemory: Long,
  val threadCount: Int,
  val daemonThreadCount: Int,
  val peakThreadCount: Int,
  val msecond: Long,
)
