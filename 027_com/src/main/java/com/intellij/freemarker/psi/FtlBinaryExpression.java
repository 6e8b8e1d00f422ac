package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.Nullable;

/**
 * A binary operation, "a op b".
 */
public class FtlBinaryExpression extends AbstractFtlExpression {
  public FtlBinaryExpression(ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getLeftOperand() {
    return getExpression(0);
  }

  @Nullable
  public FtlExpression getRightOperand() {
    return getExpression(1);
  }

  /** The operator token between the operands. */
  @Nullable
  public FtlTokenType getOperationSign() {
    return findOperatorToken();
  }
}
