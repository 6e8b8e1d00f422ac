/*
 * Collects the panel's chart state flow and switches between showing the live chart and showing an
 * empty-state message. It stops the worker once the state says the process terminated.
 */
package com.intellij.profiler.ultimate.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest

internal class ShowLiveChartState(
    private val panel: JavaProfilerWidgetPanel.MyCpuAndMemoryPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest drops the handling of an older state when a newer one arrives, and this
        // call suspends while the flow keeps emitting.
        panel.flow.collectLatest { state ->
            when (state) {
                is LiveChartState.Initial -> Unit
                is LiveChartState.Empty -> {
                    // A terminated process produces no more data, so the worker is stopped
                    if (state == LiveChartState.Empty.ProcessTerminated) panel.worker.cancel()
                    panel.liveChart.isVisible = false
                    panel.emptyText.run {
                        clear()
                        appendLine(state.message)
                    }
                }

                is LiveChartState.NotEmpty -> {
                    panel.liveChart.isVisible = true
                }
            }
        }
    }
}
