/*
 * Splits the view into the duplicates list on the left, taking a fifth of the width, and the diff
 * on the right.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.clones.structures.TextFragment
import javax.swing.JComponent

/**
 * UI panel showing all duplicates next to their diff.
 */
class ShowAllDuplicatesPanel(project: Project,
                             duplicates: List<TextFragment>)
    : OnePixelSplitter(), Disposable {

    /**
     * Declared before the list because the list's init already sets the diff's left and right
     * sides.
     */
    private val diffController = DiffController(project, this)
    private val duplicatesList = DuplicatesList(duplicates, diffController)

    init {
        // Disposing this panel then also disposes the list.
        Disposer.register(this, duplicatesList)
        firstComponent = JBScrollPane(duplicatesList)
        secondComponent = diffController.component
        proportion = 0.2f
    }

    val preferredFocusableComponent : JComponent
        get() = duplicatesList
}
