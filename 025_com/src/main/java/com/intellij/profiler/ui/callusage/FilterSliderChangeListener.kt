package com.intellij.profiler.ui.callusage

import com.intellij.ide.util.PropertiesComponent
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import javax.swing.JSlider
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

/** A move of the filter slider sets the renderer's filter value, keeps it for the next slider, and repaints. */
internal class FilterSliderChangeListener(
  private val slider: JSlider,
  private val flameGraphPanel: FlameGraphPanel<*>,
) : ChangeListener {
  override fun stateChanged(e: ChangeEvent?) {
    val filterValue = FilterSliderValue(slider)
    (flameGraphPanel.renderer as? FlameChartColorsRenderer)?.filterValue = filterValue
    PropertiesComponent.getInstance().setValue("idea.profiler.flame.chart.filter.value", filterValue.toFloat(), 0.005f)
    flameGraphPanel.repaint()
  }
}
