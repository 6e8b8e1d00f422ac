package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A continue statement: it goes on with the loop it is in, or the loop of the label it names. */
public class JSContinueStatementImpl extends JSStatementImpl implements JSContinueStatement {
  public JSContinueStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSStatement getStatementToContinue() {
    return findTarget(true);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSContinueStatement(this);
    else visitor.visitElement(this);
  }
}
