/*
 * Gives a binary expression node its left and right operands and its operator token, all read from
 * its children on each call rather than stored.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.tree.IElementType;

/** A binary operation: its operands are its first two expressions, its sign the token between them. */
public class ELBinaryExpressionImpl extends ELExpressionBase implements ELBinaryExpression {
  public ELBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  private ELExpression operand(int index) {
    ELExpression[] operands = findChildrenByClass(ELExpression.class);
    return index < operands.length ? operands[index] : null;
  }

  @Override
  public ELExpression getLOperand() {
    return operand(0);
  }

  @Override
  public ELExpression getROperand() {
    return operand(1);
  }

  @Override
  public IElementType getOperationSign() {
    ELExpression left = getLOperand();
    // The sign is the first non-blank leaf after the left operand. The walk stops at the next
    // expression, so a missing operator is never taken from inside the right operand, and with no
    // left operand the result is null.
    for (PsiElement child = left == null ? null : left.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof ELExpression) break;
      if (child.getNode() != null && child.getNode().getFirstChildNode() == null && !child.getText().isBlank()) {
        return child.getNode().getElementType();
      }
    }
    return null;
  }
}
