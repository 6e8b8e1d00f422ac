/*
 * A label that acts as an image button, with a hand cursor and an icon that follows its selected
 * state.
 */
package com.jetbrains.clones.toolwindow

import java.awt.Cursor
import javax.swing.Icon
import javax.swing.JLabel

/**
 * Simple label with raw icon support
 */
class ImageButton(val imageNormal : Icon, val imageSelect : Icon = imageNormal) : JLabel(imageNormal) {

    init {
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    }

    var selected: Boolean = false
        set(value) {
            field = value
            icon = if(value) imageSelect else imageNormal
        }
}
