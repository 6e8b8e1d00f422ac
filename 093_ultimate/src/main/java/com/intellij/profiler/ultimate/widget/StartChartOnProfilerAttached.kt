/*
 * Starts the panel's live chart, handing it the coroutine scope this step is invoked with.
 */
package com.intellij.profiler.ultimate.widget

import kotlinx.coroutines.CoroutineScope

internal class StartChartOnProfilerAttached(
    private val panel: JavaProfilerWidgetPanel.MyCpuAndMemoryPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        panel.liveChart.start(scope)
    }
}
