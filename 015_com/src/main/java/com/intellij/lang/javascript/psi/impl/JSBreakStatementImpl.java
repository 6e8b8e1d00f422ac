package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/** A break statement: it leaves the loop or switch it is in, or the statement of the label it names. */
public class JSBreakStatementImpl extends JSStatementImpl implements JSBreakStatement {
  public JSBreakStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSStatement getStatementToBreak() {
    return findTarget(false);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSBreakStatement(this);
    else visitor.visitElement(this);
  }
}
