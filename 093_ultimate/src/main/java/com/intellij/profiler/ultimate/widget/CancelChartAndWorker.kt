/*
 * Suspendable step that stops the panel's live chart with the DISABLE termination strategy, then
 * cancels the panel's worker.
 */
package com.intellij.profiler.ultimate.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class CancelChartAndWorker(
    private val panel: JavaProfilerWidgetPanel.MyCpuAndMemoryPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        panel.liveChart.cancel(JavaProfilerWidgetLiveChart.ChartsTerminationStrategy.DISABLE)
        panel.worker.cancel()
    }
}
