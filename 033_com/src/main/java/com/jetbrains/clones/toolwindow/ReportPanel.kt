/*
 * Splits a report view into a left pane built from one entry per fragment and a diff view that
 * compares the first two entries. Mouse handlers tie the entries to the diff controller, and
 * disposing the panel disposes that controller.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.OnePixelSplitter
import com.jetbrains.clones.structures.TextFragment

class ReportPanel(project: Project, duplicates: List<TextFragment>) : OnePixelSplitter(), Disposable {
    private val cloneReports = duplicates.map { DuplicateEntry(project, it) }
    private val leftPane = createLeftPanel(cloneReports)
    /**
     * Index 0 is the main fragment, and at least two fragments are required.
     */
    private val diffController = DiffController(cloneReports[0], cloneReports[1])

    init {
        assignDiffMouseHandlers(diffController, cloneReports)
        firstComponent = leftPane
        secondComponent = diffController.component
        // The left pane gets 20 percent of the width.
        proportion = 0.2f
    }

    override fun dispose() {
        Disposer.dispose(diffController)
    }
}
