package com.intellij.ws.actions.generation

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.psi.PsiDocumentManager
import com.intellij.ws.http.request.psi.HttpRequestTarget
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The one value when there is only one, else the one the user picks from a popup; null when the
 * popup is cancelled.
 */
internal suspend fun chooseValue(editor: Editor, title: String, values: List<String>): String? {
  if (values.size <= 1) return values.firstOrNull()
  return suspendCoroutine { cont ->
    val step = object : BaseListPopupStep<String>(title, values) {
      override fun onChosen(selectedValue: String, finalChoice: Boolean): PopupStep<*>? {
        cont.resume(selectedValue)
        return PopupStep.FINAL_CHOICE
      }

      override fun canceled() = cont.resume(null)
    }
    JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor)
  }
}

/** Writes the text in front of each target, the last first so that the earlier offsets stay. */
internal fun insertBeforeTargets(editor: Editor, targets: Collection<HttpRequestTarget>, text: String) {
  val project = editor.project ?: return
  val offsets = targets.filter { it.isValid }.map { it.textRange.startOffset }.sortedDescending()
  WriteCommandAction.writeCommandAction(project).run {
    offsets.forEach { editor.document.insertString(it, text) }
    PsiDocumentManager.getInstance(project).commitDocument(editor.document)
  }
}
