/*
 * Checks how a GridBagLayout panel becomes a BeGrid: cells placed side by side give a horizontal
 * grid, cells stacked in one column give a vertical one, and vertical weight makes a cell
 * star-sized.
 */
package com.jetbrains.rdserver.ui

import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.util.lifetime.Lifetime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JLabel
import javax.swing.JPanel

class BeJPanelTest {
  @Test
  fun `components added to a grid bag panel with default constraints form one row`() {
    val panel = JPanel(GridBagLayout())
    panel.add(JLabel("Name:"), GridBagConstraints())
    panel.add(JLabel("value"), GridBagConstraints())

    // Default constraints use RELATIVE grid positions, so each label goes right of the one before,
    // giving one row of two items.
    val grid = panel.toBeModel(Lifetime.Eternal) as BeGrid
    assertEquals(GridOrientation.Horizontal, grid.orientation)
    assertEquals(2, grid.items.valueOrNull?.size)
  }

  @Test
  fun `in a grid bag column the cell with a vertical weight takes the free space`() {
    val panel = JPanel(GridBagLayout())
    panel.add(JLabel("title"), GridBagConstraints().apply { gridx = 0 })
    panel.add(JLabel("body"), GridBagConstraints().apply { gridx = 0; weighty = 1.0 })

    val grid = panel.toBeModel(Lifetime.Eternal) as BeGrid
    assertEquals(GridOrientation.Vertical, grid.orientation)
    // Only the second cell has weighty 1.0, so only it is star-sized: [false, true].
    assertEquals(listOf(false, true), grid.items.valueOrNull?.map { it.size.isStar })
  }
}
