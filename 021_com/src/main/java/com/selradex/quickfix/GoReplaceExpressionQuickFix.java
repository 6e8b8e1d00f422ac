// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.selradex.psi.impl.GoElementFactory;

/** Replaces the problem's element (or the part of it that getElementToReplace picks) with an expression from text. */
public class GoReplaceExpressionQuickFix implements LocalQuickFix {
  private final String myReplacement;

  public GoReplaceExpressionQuickFix(String replacement) {
    myReplacement = replacement;
  }

  protected PsiElement getElementToReplace(PsiElement sourceElement) {
    return sourceElement;
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = getElementToReplace(descriptor.getPsiElement());
    if (element != null) element.replace(GoElementFactory.createExpression(project, myReplacement));
  }

  /** Puts "&" before the expression. */
  public static GoReplaceExpressionQuickFix prependAmpersandQuickFix(com.selradex.psi.GoExpression expression) {
    return new GoReplaceExpressionQuickFix("&" + expression.getText());
  }
}
