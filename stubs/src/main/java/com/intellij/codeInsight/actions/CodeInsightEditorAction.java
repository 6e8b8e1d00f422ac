// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;

public final class CodeInsightEditorAction {
  private CodeInsightEditorAction() {
  }

  /** Commits the project's documents, so the action's update sees their code models up to date. */
  public static void beforeActionPerformedUpdate(AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) PsiDocumentManager.getInstance(project).commitAllDocuments();
  }
}
