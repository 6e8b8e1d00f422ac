/*
 * Opens the file under a range marker and marks that range with the search-result highlight,
 * keeping only one set of highlights alive. highlightAndNavigate records the editor and the
 * highlighters it creates. clearHighlights and dispose use that record to remove them, so each new
 * navigation first removes the previous marks.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.codeInsight.highlighting.HighlightManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project

internal class DuplicateNavigator(private val project: Project) : Disposable {
    private val highlightManager = HighlightManager.getInstance(project)

    private var previousHighlighters = mutableListOf<RangeHighlighter>()
    private var previousEditor: Editor? = null

    fun highlightAndNavigate(range: RangeMarker?) {
        if (range == null) return
        // This runs later on the UI thread, only in a non-modal state, so the marker's validity
        // and file are checked inside the callback, not when it is scheduled.
        ApplicationManager.getApplication().invokeLater({
            val file = FileDocumentManager.getInstance().getFile(range.document)
            if (range.isValid && file != null && file.isValid) {
                val descriptor = OpenFileDescriptor(project, file, range.startOffset)
                // Passing false opens the editor without moving focus to it.
                val editor = FileEditorManager.getInstance(project).openTextEditor(descriptor, false)
                if (editor != null) {
                    // Old highlighters are cleared while previousEditor still names the editor
                    // they belong to, and only then is it replaced.
                    clearHighlights()
                    previousEditor = editor
                    // The last argument collects the created highlighters into
                    // previousHighlighters. False means they are not removed when the text
                    // changes.
                    highlightManager.addRangeHighlight(
                        editor,
                        range.startOffset,
                        range.endOffset,
                        EditorColors.SEARCH_RESULT_ATTRIBUTES,
                        false,
                        previousHighlighters
                    )
                }
            }
        }, ModalityState.NON_MODAL)
    }

    fun clearHighlights() {
        // With no recorded editor, nothing is removed from an editor and the list is only emptied.
        if (previousEditor != null) {
            previousHighlighters.forEach { highlighter ->
                highlightManager.removeSegmentHighlighter(previousEditor!!, highlighter)
            }
        }
        previousHighlighters.clear()
    }

    override fun dispose() {
        clearHighlights()
    }
}
