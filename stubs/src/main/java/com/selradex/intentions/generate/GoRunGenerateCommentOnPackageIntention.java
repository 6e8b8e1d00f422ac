// Stand-in for the host platform: only what the parts call.
package com.selradex.intentions.generate;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Runs go generate for the comment's package; the stand-in host runs no tool. */
public class GoRunGenerateCommentOnPackageIntention extends GoRunGenerateCommentIntentionBase {
  public GoRunGenerateCommentOnPackageIntention(boolean fromGutter) {
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiElement element) {
    return false;
  }

  @Override
  public void invoke(Project project, Editor editor, PsiElement element) {
  }
}
