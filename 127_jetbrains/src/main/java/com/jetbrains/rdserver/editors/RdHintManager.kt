/*
 * Publishes an editor question hint on the solution's action popup session so the protocol client
 * can show and run it. showQuestionHint builds a PopupActionModel from the hint's label, icon and
 * offsets, sets it on the popupAction property and stores the action, hint and property in fields.
 * Client execution or a reset of the property to null reads back into these fields;
 * performCurrentQuestionAction runs the stored action locally.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.hint.QuestionAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.ProjectManager
import com.intellij.ui.LightweightHint
import com.jetbrains.ide.model.PopupActionModel
import com.jetbrains.rdserver.startup.solution
import com.jetbrains.rdserver.toLifetime
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.adviseOnce
import java.awt.Point

class RdHintManager(projectManager: ProjectManager) : HintManagerImpl(projectManager), Disposable {
    private var currentQuestionAction: QuestionAction? = null
    private var currentQuestionHint: LightweightHint? = null
    private var currentPopupActionProperty: IProperty<PopupActionModel?>? = null

    override fun showQuestionHint(editor: Editor, p: Point, offset1: Int, offset2: Int, hint: LightweightHint, action: QuestionAction, constraint: Short) {
        // Without a text control id or a project, nothing is published and the stored fields keep
        // their earlier values.
        val textControlId = editor.textControlId() ?: return
        val project = editor.project ?: return
        val solution = project.solution

        // A hint whose component yields no label is not published.
        val label = HintUtil.getHintLabel(hint.component) ?: return
        val icon = HintUtil.getHintIcon(hint.component)
        val popupAction = PopupActionModel(offset1, offset2, label, icon?.toProtocolModel(), emptyList(), textControlId)
        currentQuestionAction = action
        currentQuestionHint = hint
        currentPopupActionProperty = solution.actionPopupSession.popupAction
        // Subscribed before the model is published, and runs at most once; clearing the property
        // afterwards triggers the null branch below.
        popupAction.actionExecuted.adviseOnce(this.toLifetime()) {
            action.execute()
            solution.actionPopupSession.popupAction.set(null)
        }
        solution.actionPopupSession.popupAction.set(popupAction)
        // Only the first change after this set is observed; if that value is not null, the hint
        // stays and the fields are kept.
        solution.actionPopupSession.popupAction.change.adviseOnce(this.toLifetime()) {
            if (it == null) {
                hint.hide(false)
                currentQuestionAction = null
                currentPopupActionProperty = null
            }
        }
    }

    /**
     * Returns true whenever an action is stored, even if execute returns false; the hint and the
     * property are cleared only when it returns true.
     */
    override fun performCurrentQuestionAction(): Boolean {
        val questionAction = currentQuestionAction
        if (questionAction != null) {
            if (questionAction.execute()) {
                currentQuestionHint?.hide()
                currentPopupActionProperty?.set(null)
            }
            return true
        }

        currentQuestionHint = null
        currentQuestionAction = null
        return false
    }

    override fun dispose() {
    }
}
