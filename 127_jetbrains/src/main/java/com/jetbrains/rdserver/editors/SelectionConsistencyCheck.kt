/*
 * Looks up the backend editor by the text control's id in host.editors and throws
 * IllegalStateException both when none exists and when the two selections differ.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.util.TextRange
import com.jetbrains.ide.model.FrontendTextControl
import com.jetbrains.rdserver.toSelectionRange

// Verifies that the backend editor's selection matches the selection reported by the frontend.
class SelectionConsistencyCheck(val host: EditorsHost) :
        (FrontendTextControl) -> Unit {
    override fun invoke(textControl: FrontendTextControl) {
        val editor = host.editors[textControl.id]
        if (editor != null) {
            val newRange = TextRange(editor.selectionModel.selectionStart, editor.selectionModel.selectionEnd)
            val oldRange = textControl.frontendState.selection
            // Both sides are compared as selection ranges. For example, a backend selection from 3
            // to 7 must equal the frontend's range for 3..7, or the check fails and names both
            // values.
            check(newRange.toSelectionRange() == oldRange) { "Inconsistent selection range: expected $oldRange, actual $newRange" }
        } else {
            error("No backend editor for frontend text control $textControl")
        }
    }
}
