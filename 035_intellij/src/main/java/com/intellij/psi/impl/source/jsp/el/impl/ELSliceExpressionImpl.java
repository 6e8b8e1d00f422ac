/*
 * Reads a bracket access by position: the first child expression is the collection, and the second
 * is the index.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;

/** {@code from[index]}. */
public class ELSliceExpressionImpl extends ELExpressionBase implements ELSliceExpression {
  public ELSliceExpressionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Returns null when the child is missing, as in an unfinished "a[" where only operand 0 exists.
   */
  private ELExpression operand(int index) {
    ELExpression[] operands = findChildrenByClass(ELExpression.class);
    return index < operands.length ? operands[index] : null;
  }

  @Override
  public ELExpression getFrom() {
    return operand(0);
  }

  @Override
  public ELExpression getIndex() {
    return operand(1);
  }
}
