/*
 * Collects batches of Java processes from a flow, appends each converted batch to a caller-owned
 * cumulative list, and redraws the panel with every process so far and its CPU load.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ultimate.JavaTargetProcess

import kotlinx.coroutines.flow.FlowCollector

class ProcessListCollector(
  private val processesCumulative: MutableList<MyProcess>,
  private val panel: WelcomeScreenPanel,
  private val children: Set<Int>?,
  private val currentProcessId: Int,
) : FlowCollector<List<JavaTargetProcess>> {
  override suspend fun emit(list: List<JavaTargetProcess>) {
    // children must be non-null by the time a batch is emitted, or this throws
    // NullPointerException.
    processesCumulative.addAll(panel.convertToAttaches(list, children!!, currentProcessId))
    // CPU load is recomputed over the whole cumulative list, not only the new batch.
    val cpuLoad = panel.collectCpuLoad(processesCumulative)
    panel.repaintProcessesList(processesCumulative, cpuLoad)
  }
}
