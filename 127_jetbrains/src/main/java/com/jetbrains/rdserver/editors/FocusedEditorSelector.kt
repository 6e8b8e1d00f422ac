/*
 * Handles a focus request for a text control by selecting the text editor tab for that file in the
 * host's file editor manager. Only the file path from the id is used, and its control index is
 * ignored.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.ide.model.TextControlId
import com.jetbrains.rdserver.noReenter

class FocusedEditorSelector(val host: EditorsHost) : (TextControlId) -> Unit {
    override fun invoke(textControlId: TextControlId) {
        val filePath = textControlId.documentId.filePath
        // findFileByPath does not refresh, so a file that the virtual file system does not know
        // yet is logged and skipped.
        val vFile = LocalFileSystem.getInstance().findFileByPath(filePath)
        if (vFile != null) {
            host.focusingEditor.noReenter {
                host.fileEditorManager.setSelectedEditor(vFile, TextEditorProvider.getInstance().editorTypeId)
            }
        } else {
            EditorsHost.LOG.info("Trying to focus editor for non-existing virtual file: $filePath")
        }

    }
}
