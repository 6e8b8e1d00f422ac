// Stand-in for the host platform: only what the parts call.
package com.sixrr.inspectjs.control;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.sixrr.inspectjs.InspectionJSFix;

import java.util.ArrayList;
import java.util.List;

public class JSSimplifyIfStatementFix extends InspectionJSFix {
  private final boolean isFalse;

  /** The fix for an if whose condition (the problem's element) is always false or always true. */
  public JSSimplifyIfStatementFix(boolean isFalse) {
    this.isFalse = isFalse;
  }

  @Override
  public String getFamilyName() {
    return "Simplify 'if' statement";
  }

  @Override
  protected void doFix(Project project, ProblemDescriptor descriptor) {
    simplifyConstantStatement(descriptor.getPsiElement().getParent(), isFalse);
  }

  /** An if whose condition is constant is replaced by the branch taken (its condition, branch and else are its composite children in order); none taken, it goes. */
  public static void simplifyConstantStatement(PsiElement statement, boolean isFalse) {
    List<PsiElement> parts = new ArrayList<>();
    for (PsiElement child = statement.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getFirstChild() != null) parts.add(child);
    }
    int taken = isFalse ? 2 : 1;
    if (taken < parts.size()) statement.replace(parts.get(taken));
    else statement.delete();
  }
}
