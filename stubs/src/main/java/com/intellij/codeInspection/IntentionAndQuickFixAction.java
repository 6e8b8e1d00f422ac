// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** A fix that is offered both as a quick fix of a problem and as an intention in the editor. */
public abstract class IntentionAndQuickFixAction implements LocalQuickFix, com.intellij.codeInsight.intention.IntentionAction {
  public abstract String getName();

  public abstract void applyFix(Project project, PsiFile file, Editor editor);

  public boolean startInWriteAction() {
    return true;
  }

  @Override
  public String getFamilyName() {
    return getName();
  }

  @Override
  public String getText() {
    return getName();
  }

  /** As an intention it applies itself to the editor's file. */
  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    applyFix(project, file, editor);
  }
}
