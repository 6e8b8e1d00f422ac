/*
 * Unregisters the editor synchronizer as a visible area listener of one editor, so changes to that
 * editor's visible area no longer reach the synchronizer.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rdcommon.FrontendEditorSynchronizer

class VisibleAreaListenerRemover(
        private val editor: Editor,
        private val editorSynchronizer: FrontendEditorSynchronizer
) :
        () -> Unit {
    override fun invoke() {
        editor.scrollingModel.removeVisibleAreaListener(editorSynchronizer)
    }
}
