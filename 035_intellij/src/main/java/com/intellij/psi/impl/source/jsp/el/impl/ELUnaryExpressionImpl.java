package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.tree.IElementType;

/** {@code -a}, {@code !a}, {@code not a}, {@code empty a}: the sign is the first token. */
public class ELUnaryExpressionImpl extends ELExpressionBase implements ELUnaryExpression {
  public ELUnaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression getOperand() {
    return findChildByClass(ELExpression.class);
  }

  @Override
  public IElementType getOperationSign() {
    ASTNode first = getNode().getFirstChildNode();
    return first == null ? null : first.getElementType();
  }
}
