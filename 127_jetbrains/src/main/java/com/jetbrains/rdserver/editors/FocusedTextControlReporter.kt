/*
 * Reports the file editor selected in the IDE to the shared model as the focused text control. The
 * file and editor are captured when the reporter is built and read when it is invoked. Nothing is
 * reported when no file is selected or when the host has no existing editor id for the file.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.ide.model.EditableEntityPathId
import com.jetbrains.ide.model.TextControlId

class FocusedTextControlReporter(
        private val host: EditorsHost,
        private val selectedFile: VirtualFile?,
        private val selectedEditor: FileEditor?
) :
        () -> Unit {
    override fun invoke() {
        if (selectedFile != null) {
            if (host.findIdForExistingEditor(selectedFile) != null) {
                // For a file editor that is not a TextEditor, the cast gives null, so the fallback
                // id is used. For example, a selected file /a/B.kt gives
                // TextControlId(EditableEntityPathId("/a/B.kt"), 0).
                val textEditor = selectedEditor as? TextEditor
                val editor: Editor? = textEditor?.editor
                // Fall back to the first text control of the file when the editor carries no id
                val textControlId = editor?.getUserData(EditorsHost.TEXT_CONTROL_ID_KEY)
                        ?: TextControlId(EditableEntityPathId(selectedFile.path), 0)
                host.solution.editors.focusedTextControlSession.set(textControlId)
            }
        }
    }
}
