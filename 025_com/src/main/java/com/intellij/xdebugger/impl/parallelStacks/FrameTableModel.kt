package com.intellij.xdebugger.impl.parallelStacks

import javax.swing.table.DefaultTableModel

/** The rows of a node's frame table, with the row under the mouse (-1 for none). */
class FrameTableModel(rowCount: Int, columnCount: Int) : DefaultTableModel(rowCount, columnCount) {
  var rowUnderMouseIndex: Int = -1
}
