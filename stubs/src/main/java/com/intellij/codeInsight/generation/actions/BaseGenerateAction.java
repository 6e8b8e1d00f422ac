// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;

/** An action of the Generate menu that runs its handler on the editor's file. */
public class BaseGenerateAction extends AnAction {
  private final CodeInsightActionHandler myHandler;

  protected BaseGenerateAction(CodeInsightActionHandler handler) {
    myHandler = handler;
  }

  public void actionPerformedImpl(Project project, Editor editor) {
    myHandler.invoke(project, editor, PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
