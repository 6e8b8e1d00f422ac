/*
 * Suspendable step that only reports process termination to the panel's live chart.
 */
package com.intellij.profiler.ultimate.widget

import kotlinx.coroutines.CoroutineScope

internal class NotifyChartProcessTerminated(
    private val panel: JavaProfilerWidgetPanel.MyCpuAndMemoryPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        panel.liveChart.processTerminated()
    }
}
