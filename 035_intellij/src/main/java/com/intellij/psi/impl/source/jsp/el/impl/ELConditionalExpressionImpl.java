/*
 * Reads a conditional expression's branches from its child expressions by position, giving null
 * where there are fewer children.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELConditionalExpression;
import com.intellij.psi.jsp.el.ELExpression;

/** {@code condition ? then : else}. */
public class ELConditionalExpressionImpl extends ELExpressionBase implements ELConditionalExpression {
  public ELConditionalExpressionImpl(ASTNode node) {
    super(node);
  }

  private ELExpression operand(int index) {
    ELExpression[] operands = findChildrenByClass(ELExpression.class);
    return index < operands.length ? operands[index] : null;
  }

  @Override
  public ELExpression getThenBranch() {
    // Index 0 is the condition, so the branches are the second and third child expressions.
    return operand(1);
  }

  @Override
  public ELExpression getElseBranch() {
    return operand(2);
  }
}
