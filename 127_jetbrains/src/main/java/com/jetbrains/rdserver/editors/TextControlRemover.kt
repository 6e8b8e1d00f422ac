/*
 * Removes one text control from its editable entity's textControls when disposed, so the control
 * is removed when the Disposable parent it is registered with is disposed.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.Disposable
import com.jetbrains.ide.model.EditableEntity
import com.jetbrains.ide.model.TextControlId

class TextControlRemover(
        private val documentModel: EditableEntity,
        private val textControlId: TextControlId
) :
        Disposable {
    override fun dispose() {
        documentModel.textControls.remove(textControlId)
    }
}
