// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.inspections;

import com.selradex.psi.GoParenthesesExpr;

public class GoRedundantParensInspection extends com.intellij.codeInspection.LocalInspectionTool {
  /** What stands for the parenthesized expression without its parentheses. */
  public static com.intellij.psi.PsiElement stripParens(com.intellij.psi.PsiElement parenthesis) {
    com.selradex.psi.GoExpression inner = parenthesis instanceof GoParenthesesExpr ? ((GoParenthesesExpr)parenthesis).getExpression() : null;
    return inner == null ? parenthesis : inner;
  }
}
