// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElementVisitor;

public class ELElementVisitor extends PsiElementVisitor {
  public void visitELExpressionHolder(ELExpressionHolder holder) {
    visitElement(holder);
  }

  public void visitELMethodCallExpression(ELMethodCallExpression expression) {
    visitElement(expression);
  }

  public void visitELVariable(ELVariable variable) {
    visitElement(variable);
  }

  public void visitELLiteralExpression(ELLiteralExpression expression) {
    visitElement(expression);
  }
}
