// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A quick fix on the element it was made for. */
public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
  private final PsiElement myStartElement;

  protected LocalQuickFixOnPsiElement(PsiElement element) {
    myStartElement = element;
  }

  public String getText() {
    return getFamilyName();
  }

  @Override
  public String getName() {
    return getText();
  }

  public abstract void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement);

  /** Runs the fix on its element, in the element's file. */
  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    invoke(project, myStartElement.getContainingFile(), myStartElement, myStartElement);
  }
}
