/*
 * Shows quick documentation for the editor in the action event. It resolves the project, editor,
 * document file and PSI file in turn, then passes the editor and PSI file to QuickDocHost; if any
 * step is missing, the action ends silently.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.psi.PsiManager
import com.jetbrains.rdserver.editors.QuickDocHost

class RiderQuickDocAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val editor = e.getData(PlatformDataKeys.EDITOR) ?: return
    val virtualFile = FileDocumentManager.getInstance().getFile(editor.document) ?: return
    val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return
    QuickDocHost.getInstance(project).fetchDocumentation(editor, psiFile)
  }
}
