/*
 * Handles typing requests from TypingAssistModel against the project's selected text editor.
 * emulateType runs the platform's typed action, so the character is really inserted. readonlyType
 * edits nothing: it records a timestamp and runs auto-popup checks.
 */
package com.jetbrains.rdserver

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.editor.actionSystem.EditorActionManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.ide.model.TypeData
import com.jetbrains.ide.model.TypingAssistModel

class TypingAssistHost internal constructor(private val project: Project, val model: TypingAssistModel) {

  init {
    // This is the handler for emulateType; it returns false only when no text editor is selected.
    model.emulateType.set(this::emulateType)
    // The subscription is tied to project.toLifetime().
    model.readonlyType.advise(project.toLifetime(), this::readonlyType)
  }

  private fun emulateType(data: TypeData): Boolean {
    val char = data.typedChar
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return false
    val context = dataContextForEditor(project, editor)
    val actionManagerEx = ActionManagerEx.getInstanceEx()
    // Before-typing listeners are notified first, so they see the character before the typed
    // action changes the document.
    actionManagerEx.fireBeforeEditorTyping(char, context)
    val editorActionManager = EditorActionManager.getInstance()
    val handler = editorActionManager.typedAction
    handler.actionPerformed(editor, char, context)
    return true
  }

  private fun readonlyType(data: TypeData) {
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return;
    val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return
    // The timestamp is stored on the editor before any delegate is asked.
    editor.putUserData(lastTypingTimestamp, data.timestamp)
    // Ask each delegate in turn, stopping at the first one that doesn't return CONTINUE
    TypedHandlerDelegate.EP_NAME.extensionList.asSequence().any {
      it.checkAutoPopup(data.typedChar, project, editor, psiFile) != TypedHandlerDelegate.Result.CONTINUE
    }
  }
}
