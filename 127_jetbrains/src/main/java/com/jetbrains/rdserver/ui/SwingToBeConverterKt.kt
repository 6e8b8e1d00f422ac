/*
 * Provides top-level helpers for building model controls: an entry point that converts any Swing
 * component through a new converter bound to the given lifetime, a string-to-label shortcut, and a
 * builder for vertical grids.
 */
package com.jetbrains.rdserver.ui

import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeGridElement
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.model.uiautomation.RdUnitSize
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.BorderLayout
import java.awt.Component

val BORDER_LAYOUT_SIDES = arrayOf(BorderLayout.CENTER, BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST)

fun Component.toBeModel(lifetime: Lifetime): BeControl =
  SwingToBeConverter(lifetime).convert(this)

fun String.toBeLabel() =
  BeLabel(false).apply {
    text.set(this@toBeLabel)
  }

/**
 * Each pair's flag sets the unit size, e.g. (label, true) gives RdUnitSize(false, true,
 * MarginType.None, 1) and (label, false) gives RdUnitSize(true, false, MarginType.None, 1).
 */
fun verticalGridOf(vararg controls: Pair<BeControl, Boolean>): BeGrid =
    BeGrid(orientation = GridOrientation.Vertical).apply {
        items.set(controls.map { (control, centered) ->
            BeGridElement(
                control,
                RdUnitSize(!centered, centered, MarginType.None, 1)
            )
        })
    }
