/*
 * Shows a count in a table cell with "%,d" grouping separators, or blank text for null.
 */
package com.intellij.profiler.ultimate.hprof.ui

import javax.swing.table.DefaultTableCellRenderer

class CountCellRenderer : DefaultTableCellRenderer() {
  override fun setValue(value: Any?) {
    text = if (value != null) {
      "%,d".format(value)
    }
    else {
      ""
    }
  }
}
