/*
 * Starts the panel's live chart in the supplied scope, with the same code as the profiler-attached
 * step.
 */
package com.intellij.profiler.ultimate.widget

import kotlinx.coroutines.CoroutineScope

internal class StartChartWithoutProfiler(
    private val panel: JavaProfilerWidgetPanel.MyCpuAndMemoryPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        panel.liveChart.start(scope)
    }
}
