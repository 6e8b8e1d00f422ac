package com.intellij.profiler.ultimate.hprof.ui.sunburst

import javax.swing.DefaultListSelectionModel

/**
 * The side list keeps no selection: a click navigates (through the hovered row), so rows are never
 * marked selected.
 */
internal class NoSelectionModel : DefaultListSelectionModel() {
  override fun setSelectionInterval(index0: Int, index1: Int) {}

  override fun addSelectionInterval(index0: Int, index1: Int) {}
}
