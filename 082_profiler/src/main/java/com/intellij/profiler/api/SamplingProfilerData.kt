package com.intellij.profiler.api

/**
 * Profiler data made of call trees, one for each event the snapshot samples (CPU time, allocations and the like).
 */
interface SamplingProfilerData : ProfilerData {
  val trees: List<CallTreeBuildingData>

  override fun isEmpty(): Boolean = trees.isEmpty()

  /** The data of a view that shows one tree of this data on its own, such as a focused subtree. */
  fun createSubTreeProfilerData(tree: CallTreeBuildingData): SamplingProfilerData = SingleCallTreeProfilerData(tree)
}
