package com.intellij.profiler.ui.callusage

import javax.swing.JSlider

/**
 * The filter value a slider position stands for: the share of the whole graph under which nodes are dimmed, from
 * 0.05 at the slider's left end down to 0 at its right end.
 */
internal object FilterSliderValue : (JSlider) -> Double {
  override fun invoke(slider: JSlider): Double = (1 - slider.value.toDouble() / slider.maximum) * 0.05
}
