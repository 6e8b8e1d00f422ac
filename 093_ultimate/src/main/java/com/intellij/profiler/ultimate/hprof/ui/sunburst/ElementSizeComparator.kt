package com.intellij.profiler.ultimate.hprof.ui.sunburst

/**
 * Ascending by element size (the list takes it reversed: biggest first).
 */
internal class ElementSizeComparator<T : SunburstPanelElement> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues(a.size, b.size)
}
