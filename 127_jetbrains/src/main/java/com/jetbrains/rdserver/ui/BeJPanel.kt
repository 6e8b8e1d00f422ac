/*
 * Converts a Swing JPanel into a protocol BeControl once, at construction, for a few layout
 * shapes. Any other shape falls back to an empty horizontal BeGrid. BorderLayout panels become
 * their single child, or a vertical grid of north above center. GridBagLayout panels become a grid
 * when the layout has one row or one column. Every child is converted through toBeModel with the
 * panel's lifetime.
 */
package com.jetbrains.rdserver.ui

import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeGridElement
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.model.uiautomation.RdUnitSize
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JPanel

class BeJPanel(panel: JPanel, val lifetime: Lifetime) {
  /**
   * Assigned once in init and never rebuilt if the panel changes later.
   */
  val beControl: BeControl
  // TODO support more than 2 sides
  init {
    beControl = if (panel.layout is BorderLayout) {
      borderLayoutToGrid(panel)
    } else if (panel.layout is GridBagLayout) {
      gridBagToGrid(panel)
    } else {
      BeGrid(GridOrientation.Horizontal)
    }
  }

  private fun borderLayoutToGrid(panel: JPanel): BeControl {
    val layout = panel.layout as BorderLayout
    val destination = mutableListOf<Pair<String, JComponent>>()
    // Sides are read in BORDER_LAYOUT_SIDES order, and children that are not JComponents are
    // dropped.
    for (side in BORDER_LAYOUT_SIDES) {
      val component = layout.getLayoutComponent(panel, side) as? JComponent
      if (component != null) {
        destination.add(side to component)
      }
    }
    val sides: Map<String, JComponent> = destination.toMap()

    // Example: a panel with only an EAST child yields that child's model. CENTER plus NORTH plus
    // SOUTH yields the north/center grid, and SOUTH is dropped.
    return if (sides.size == 1) {
      sides.values.first().toBeModel(lifetime)
    } else if (sides[BorderLayout.CENTER] != null && sides[BorderLayout.NORTH] != null) {
      val center = sides[BorderLayout.CENTER]!!.toBeModel(lifetime)
      val north = sides[BorderLayout.NORTH]!!.toBeModel(lifetime)
      return verticalGridOf(
        north to false,
        center to true
      )
    } else {
      BeGrid(GridOrientation.Horizontal)
    }
  }

  private fun gridBagToGrid(panel: JPanel): BeControl {
    val converter = GridBagLayoutConverter(panel)

    // A grid of size 1 means a single row, laid out horizontally. Otherwise, a single column is
    // laid out vertically.
    if (converter.grid.size == 1) return convertGrid(converter.getRow(0), GridOrientation.Horizontal)
    if (converter.getColumnCount() == 1) return convertGrid(converter.getColumn(0), GridOrientation.Vertical)

    return BeGrid(GridOrientation.Horizontal)
  }

  private fun convertGrid(
    components: List<Pair<JComponent, GridBagConstraints>>,
    orientation: GridOrientation
  ): BeGrid {
    val grid = BeGrid(orientation)
    val gridElements = mutableListOf<BeGridElement>()
    for ((component, constraints) in components) {
      // A positive weight along the grid's orientation makes the cell share the free space;
      // weight zero sizes it to its content.
      val isStar = (if (orientation == GridOrientation.Vertical) constraints.weighty else constraints.weightx) > 0

      gridElements.add(
        BeGridElement(
          component.toBeModel(lifetime),
          RdUnitSize(isStar, !isStar, MarginType.None, 1)
        )
      )
    }

    grid.items.set(gridElements)

    return grid
  }
}
