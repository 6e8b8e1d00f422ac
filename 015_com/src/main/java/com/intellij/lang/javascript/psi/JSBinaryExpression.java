package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;

/**
 * An operator between two operands, as a + b or a === b.
 */
public interface JSBinaryExpression extends JSExpression {
  /** The operator's token type. */
  IElementType getOperationSign();

  /** The operator's node; null where it is missing. */
  @org.jetbrains.annotations.Nullable com.intellij.lang.ASTNode getOperationNode();

  JSExpression getLOperand();

  /** The right operand; null where it is missing. */
  JSExpression getROperand();
}
