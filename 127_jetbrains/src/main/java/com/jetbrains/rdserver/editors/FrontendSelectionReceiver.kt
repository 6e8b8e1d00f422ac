/*
 * Passes each versioned selection range received from the frontend unchanged to the editor
 * synchronizer and keeps no state itself.
 */
package com.jetbrains.rdserver.editors

import com.jetbrains.ide.model.SelectionRangeWithVersion
import com.jetbrains.rdcommon.FrontendEditorSynchronizer

class FrontendSelectionReceiver(
        private val editorSynchronizer: FrontendEditorSynchronizer
) :
        (SelectionRangeWithVersion) -> Unit {
    override fun invoke(selection: SelectionRangeWithVersion) {
        editorSynchronizer.receiveSelection(selection)
    }
}
