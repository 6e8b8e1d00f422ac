/*
 * A hand-cursor icon label whose selected flag switches between the normal and selected icons; by
 * default, the selected icon is the normal one.
 */
package com.jetbrains.clones.toolwindow

import java.awt.Cursor

import javax.swing.Icon
import javax.swing.JLabel

class ImageButton(val imageNormal: Icon, val imageSelect: Icon = imageNormal) : JLabel(imageNormal) {
    init {
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    }

    var selected: Boolean = false
        set(value) {
            field = value
            icon = if (value) imageSelect else imageNormal
        }
}
