package com.jetbrains.rdserver.ui

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.Pair

/**
 * Rebuilds the panel's grid from each component's GridBagLayout constraints so rows and columns
 * can be walked.
 */
class GridBagLayoutConverter(val panel: JPanel) {
  val grid = mutableListOf<MutableList<JComponent?>>()
  val layout = panel.layout as GridBagLayout

  private fun storeComponent(x: Int, y: Int, component: JComponent) {
    // Rows and cells are padded on demand, so empty positions hold null and rows can differ in
    // length.
    while (grid.size <= y) {
      grid.add(mutableListOf())
    }
    val row = grid[y]
    while (row.size <= x) {
      row.add(null)
    }
    row[x] = component
  }

  init {
    var prevX = -1
    var prevY = -1
    for (component in panel.components) {
      // Hidden components and ones that are not JComponents are left out of the grid.
      if (!component.isVisible || component !is JComponent) continue

      val constraints = layout.getConstraints(component)
      // A negative gridx or gridy is treated as relative and placed one past the previous
      // component; when both are relative it stays in the previous row, e.g. after (2, 0) it lands at (3, 0).
      val x = if (constraints.gridx < 0) prevX + 1 else constraints.gridx
      val y = if (constraints.gridy < 0) {
        if (constraints.gridx < 0) maxOf(prevY, 0) else prevY + 1
      } else constraints.gridy
      storeComponent(x, y, component)

      prevX = x
      prevY = y
    }
  }

  /**
   * Returns the longest row's length, or null for a panel with no stored components.
   */
  fun getColumnCount(): Int? = grid.map { it.size }.max()

  fun getRow(row: Int): List<Pair<JComponent, GridBagConstraints>> {
    return grid[row].filterNotNull().map { it to layout.getConstraints(it) }
  }

  /**
   * Rows shorter than the column are skipped rather than failing.
   */
  fun getColumn(column: Int): List<Pair<JComponent, GridBagConstraints>> {
    return grid.mapNotNull { it.getOrNull(column) }.map { it to layout.getConstraints(it) }
  }
}
