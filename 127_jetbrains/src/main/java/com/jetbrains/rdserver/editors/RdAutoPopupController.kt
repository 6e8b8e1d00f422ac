/*
 * Replaces local completion auto-popup scheduling with a notification to the frontend. The request
 * goes out only when the editor is the solution's last focused text control and carries a last
 * typing timestamp.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiFile
import com.jetbrains.ide.model.AutoPopupResult
import com.jetbrains.rdserver.startup.solution
import com.jetbrains.rdserver.lastTypingTimestamp

class RdAutoPopupController (private val project: Project) : AutoPopupController(project) {

  companion object {
    val LOG = Logger.getInstance(RdAutoPopupController::class.java);
  }

  override fun scheduleAutoPopup(editor: Editor?, completionType: CompletionType, condition: Condition<PsiFile>?) {

    val lastFocusedTextControl = project.solution.editors.lastFocusedTextControlSession.value
    // A null editor, no focused control or a different control id each end the call with only a
    // log line.
    if (editor == null || lastFocusedTextControl == null || editor.textControlId() != lastFocusedTextControl.id) {
      LOG.info("Skipping schedule autopopup request: active editor missing or mismatched")
      return
    }

    // Fires on the focused control's signal with true and the editor's stored typing timestamp.
    // With no timestamp, only the skip message is logged.
    editor.getUserData(lastTypingTimestamp)?.let {
      LOG.info("Sending autopopup request to frontend")
      lastFocusedTextControl.textControl.autoPopupResult.fire(AutoPopupResult(true, it))
    } ?: LOG.info("Skipping schedule autopopup request: no last typing timestamp")


  }
}
