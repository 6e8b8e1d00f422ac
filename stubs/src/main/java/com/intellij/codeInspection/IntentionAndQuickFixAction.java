// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** A fix that is offered both as a quick fix of a problem and as an intention in the editor. */
public abstract class IntentionAndQuickFixAction implements LocalQuickFix {
  public abstract String getName();

  public abstract void applyFix(Project project, PsiFile file, Editor editor);

  public boolean startInWriteAction() {
    return true;
  }
}
