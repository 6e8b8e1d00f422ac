/*
 * Lays out one list row, with the send-left and send-right icons on the west side and a text label
 * filling the rest.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.configuration.DuplicatesBundle
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JPanel

internal class RowPanel : JPanel(BorderLayout()) {

    val leftButton = JLabel(AllIcons.Duplicates.SendToTheLeft)
    val rightButton = JLabel(AllIcons.Duplicates.SendToTheRight)
    val label = JBLabel()

    init {
        val buttons = JPanel(BorderLayout())
        // Zero padding at top and bottom, 16 before the icons and 8 after them.
        buttons.border = (JBUI.Borders.empty(0, 16, 0, 8))
        buttons.add(leftButton, BorderLayout.WEST)
        buttons.add(rightButton, BorderLayout.EAST)
        // The icon area starts with the list background.
        buttons.background = UIUtil.getListBackground()
        add(buttons, BorderLayout.WEST)
        label.border = JBUI.Borders.empty(0, 8)
        add(label, BorderLayout.CENTER)
        toolTipText = DuplicatesBundle.getMessage("duplicate.toolwindow.list.tooltip")
    }
}
