package com.intellij.sql.psi;

/** An expression of two operands and an operator. */
public interface SqlBinaryExpression extends SqlExpression {
  @org.jetbrains.annotations.Nullable SqlExpression getLOperand();

  @org.jetbrains.annotations.Nullable SqlExpression getROperand();

  /** The operator's token type. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.tree.IElementType getOpSign();
}
