package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import javax.swing.table.DefaultTableModel

/** The rows of a node's frame table, with the row under the mouse (-1 for none). */
class FrameTableModel(rowCount: Int, columnCount: Int) : DefaultTableModel(rowCount, columnCount) {
  var rowUnderMouseIndex: Int = -1

  /** The whole text of a row's frame as its cell shows it, or null for a row without a frame. */
  fun getRowFullContentProvider(row: Int): FrameRowContent? = (getValueAt(row, 1) as? FrameInfo)?.let { info ->
    val content = ArrayList<Pair<String, SimpleTextAttributes>>()
    info.customizePresentation(ColoredTextContainer { fragment, attributes -> content.add(fragment to attributes) }, this, row)
    FrameRowContent(content)
  }
}

/** A frame row's text fragments with their attributes. */
class FrameRowContent(val content: List<Pair<String, SimpleTextAttributes>>)
