package com.intellij.profiler.ui.flamegraph

/**
 * What a renderer may hand the flame graph to adjust its nodes' colors before painting; renderers here give none.
 */
interface FlameChartColorsPreprocessor<T>
