/*
 * Suspending function object that applies one CpuAndMemoryInfo sample to a live chart and then
 * repaints it, so the repaint draws the new data.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.profiler.api.monitor.CpuAndMemoryInfo
import kotlinx.coroutines.CoroutineScope

internal class UpdateAndRepaintChart(
  private val chart: JavaProfilerWidgetLiveChart,
  private val info: CpuAndMemoryInfo,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    chart.updateChart(info)
    chart.repaint()
  }
}
