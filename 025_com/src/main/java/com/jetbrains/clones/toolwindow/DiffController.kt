/*
 * Shows two text ranges side by side in a read-only diff panel. setLeft and setRight each turn a
 * range marker into diff content when its document still maps to a file and the marker is valid,
 * store it with its label, and then rebuild the whole request from both stored sides. Each side
 * keeps the marker it shows, and leftRange and rightRange expose it.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.diff.DiffManager
import com.intellij.diff.DiffRequestPanel
import com.intellij.diff.contents.DiffContent
import com.intellij.diff.contents.EmptyContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.diff.util.DiffUserDataKeys
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.presentation.PreviewPanel
import com.jetbrains.clones.structures.TextFragment

import javax.swing.JComponent

/**
 * The diff panel is tied to parent, so it is disposed together with that Disposable.
 */
class DiffController(val project: Project, parent: Disposable) {
    private val diffPanel: DiffRequestPanel =
        DiffManager.getInstance().createRequestPanel(project, parent, null).also {
            // This context hint makes the viewer read-only, so the shown ranges cannot be edited
            // from the diff.
            it.putContextHints(DiffUserDataKeys.FORCE_READ_ONLY, true)
        }

    /**
     * Until a setter succeeds, a side holds the default descriptor: empty content, an empty label
     * and a null range.
     */
    private var left = ContentDescriptor()
    private var right = ContentDescriptor()

    val component: JComponent
        get() = diffPanel.component

    val leftRange: RangeMarker?
        get() = left.range

    val rightRange: RangeMarker?
        get() = right.range

    fun setLeft(rangeMarker: RangeMarker, @NlsContexts.Label description: String) {
        val content = createDiffContent(rangeMarker)
        // If the marker is invalid or has no file, the previous descriptor stays, yet the request
        // is still rebuilt, so the old content and range remain shown.
        if (content != null) {
            left = ContentDescriptor(content, description, rangeMarker)
        }
        updateDiffRequest()
    }

    fun setRight(rangeMarker: RangeMarker, @NlsContexts.Label description: String) {
        val content = createDiffContent(rangeMarker)
        if (content != null) {
            right = ContentDescriptor(content, description, rangeMarker)
        }
        updateDiffRequest()
    }

    private fun createDiffContent(rangeMarker: RangeMarker): DiffContent? {
        val file = FileDocumentManager.getInstance().getFile(rangeMarker.document)
        return if (rangeMarker.isValid && file != null) {
            // The marker's current offsets are copied into a fixed TextRange, so the content
            // reflects the range as it is at this call.
            val fragment = TextFragment(file, TextRange(rangeMarker.startOffset, rangeMarker.endOffset))
            // The cast throws ClassCastException if the returned content is not a DiffContent.
            val content = PreviewPanel.createContent(project, fragment) as DiffContent
            return content
        } else {
            null
        }
    }

    private fun updateDiffRequest() {
        // Each call replaces the whole request with both stored sides, and the request has no
        // title.
        diffPanel.setRequest(SimpleDiffRequest(null, left.content, right.content, left.description, right.description))
    }

    private data class ContentDescriptor(
        val content: DiffContent = EmptyContent(),
        @NlsContexts.Label val description: String = "",
        val range: RangeMarker? = null
    )
}
