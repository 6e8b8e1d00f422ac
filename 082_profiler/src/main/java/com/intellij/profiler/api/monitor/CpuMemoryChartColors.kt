/*
 * Theme-keyed colours for the CPU and memory live charts and the profiler widget's timer. Each
 * colour is computed once, when the object is initialised, and stored in a val. Charts read the
 * public vals directly, while the timer colours are private and reached only through the three
 * getters.
 */
package com.intellij.profiler.api.monitor

import com.intellij.profiler.ui.ProfilerColors
import com.intellij.ui.ColorUtil
import java.awt.Color

/**
 * The colours of the CPU and memory live charts and of the profiler widget's recording timer; each takes a theme key
 * followed by its light, dark and high-contrast values.
 */
object CpuMemoryChartColors : ProfilerColors() {
  /**
   * Same values as the point background below, so a series' line and its points match in every
   * theme.
   */
  val cpuChartBorderColor = color("Profiler.CpuMemoryChart.cpuBorderColor", 0x629655, 0x629655, 0x1AEBFF)
  /**
   * The eight-digit hex strings end in an alpha pair, so each fill is the border's hue made
   * translucent over the plot.
   */
  val cpuChartBackground = color("Profiler.CpuMemoryChart.cpuBackground",
                                 ColorUtil.fromHex("#62965533"), ColorUtil.fromHex("#62965533"), ColorUtil.fromHex("#1AEBFF33"))
  val cpuChartPointBackground = color("Profiler.CpuMemoryChart.cpuPointBackground", 0x629655, 0x629655, 0x1AEBFF)
  val cpuChartPointBorderColor = color("Profiler.CpuMemoryChart.cpuPointBorderColor", 0xFFFFFF, 0x3C3F41, 0x000000)
  /**
   * Inactive colours are grey in every theme and the same for the CPU and memory series, so an
   * inactive chart is not told apart by its series colour.
   */
  val cpuChartInactiveBorderColor = color("Profiler.CpuMemoryChart.cpuInactiveBorderColor", 0xADADAD, 0x6E6E6E, 0x6E6E6E)
  val cpuChartInactiveBackground = color("Profiler.CpuMemoryChart.cpuInactiveBackground",
                                         ColorUtil.fromHex("#ADADAD33"), ColorUtil.fromHex("#6E6E6E33"), ColorUtil.fromHex("#6E6E6E33"))
  /**
   * The memory set mirrors the CPU set key for key with its own hue; keep the two sets parallel
   * when adding a key.
   */
  val memoryChartBorderColor = color("Profiler.CpuMemoryChart.memoryBorderColor", 0x4A86C7, 0x4A86C7, 0xFFD200)
  val memoryChartBackground = color("Profiler.CpuMemoryChart.memoryBackground",
                                    ColorUtil.fromHex("#4A86C733"), ColorUtil.fromHex("#4A86C733"), ColorUtil.fromHex("#FFD20033"))
  val memoryChartPointBackground = color("Profiler.CpuMemoryChart.memoryPointBackground", 0x4A86C7, 0x4A86C7, 0xFFD200)
  val memoryChartPointBorderColor = color("Profiler.CpuMemoryChart.memoryPointBorderColor", 0xFFFFFF, 0x3C3F41, 0x000000)
  val memoryChartInactiveBorderColor = color("Profiler.CpuMemoryChart.memoryInactiveBorderColor", 0xADADAD, 0x6E6E6E, 0x6E6E6E)
  val memoryChartInactiveBackground = color("Profiler.CpuMemoryChart.memoryInactiveBackground",
                                            ColorUtil.fromHex("#ADADAD33"), ColorUtil.fromHex("#6E6E6E33"), ColorUtil.fromHex("#6E6E6E33"))
  val horizontalAxisColor = color("Profiler.CpuMemoryChart.horizontalAxisColor", 0xD1D1D1, 0x515151, 0x6E6E6E)
  val chartSliderForeground = color("Profiler.CpuMemoryChart.sliderForeground", 0x000000, 0xBBBBBB, 0xFFFFFF)
  /**
   * Unlike the chart fills, the high-contrast slider line has a full alpha pair and so is opaque.
   */
  val chartSliderLineColor = color("Profiler.CpuMemoryChart.sliderLineColor",
                                   ColorUtil.fromHex("#ADADAD80"), ColorUtil.fromHex("#9AA7B080"), ColorUtil.fromHex("#1AEBFFFF"))

  /**
   * Only the background getter below is typed nullable; the foreground getters promise a non-null
   * colour.
   */
  private val timerBackground = color("Profiler.RunWidget.timerBackground", 0xEBECF0, 0x393B40, 0x000000)
  private val timerForeground = color("Profiler.RunWidget.timerForeground", 0x000000, 0xDFE1E5, 0xFFFFFF)
  private val timerDisabledForeground = color("Profiler.RunWidget.timerDisabledForeground", 0x8C8C8C, 0x6F737A, 0x6E6E6E)

  /** The timer badge's background; null paints none. */
  fun getTimerBackground(): Color? = timerBackground

  fun getTimerForeground(): Color = timerForeground

  fun getTimerDisabledForeground(): Color = timerDisabledForeground
}
