// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

public class CssBaseInspection extends com.intellij.codeInspection.LocalInspectionTool {

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return super.buildVisitor(holder, isOnTheFly);
  }
}
