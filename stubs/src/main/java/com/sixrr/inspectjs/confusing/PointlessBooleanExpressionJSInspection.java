// Stand-in for the host platform: only what the parts call.
package com.sixrr.inspectjs.confusing;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.sixrr.inspectjs.InspectionJSFix;

public class PointlessBooleanExpressionJSInspection {
  /** Replaces the problem's expression by the boolean literal, made by parsing its text in the language of the expression's file. */
  public static class BooleanLiteralComparisonFix extends InspectionJSFix {
    private final String value;

    public BooleanLiteralComparisonFix(String value) {
      this.value = value;
    }

    @Override
    public String getFamilyName() {
      return "Simplify";
    }

    @Override
    public String getName() {
      return "Replace with '" + value + "'";
    }

    @Override
    protected void doFix(Project project, ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      PsiElement leaf = PsiTreeUtil.getDeepestFirst(
        PsiFileFactory.getInstance(project).createFileFromText("_", element.getContainingFile().getLanguage(), value));
      element.replace(leaf.getParent());
    }
  }
}
