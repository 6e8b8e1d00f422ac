package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * "(a)": the type of what is inside.
 */
public class FtlParenthesizedExpression extends AbstractFtlExpression {
  public FtlParenthesizedExpression(ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    return getExpressionType(0);
  }
}
