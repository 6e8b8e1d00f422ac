/*
 * PSI node for a binary plus, minus or concatenation expression. QL visitors get their own
 * callback, the operands are the first and second expression children, and the operator is read
 * from the child tokens.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public class QlPlusMinusExpressionImpl extends QlExpressionImpl implements QlPlusMinusExpression {
  public QlPlusMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitPlusMinusExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlExpression getLeft() {
    return QlPsiImplUtil.getExpression(this, 0);
  }

  @Override
  public QlExpression getRight() {
    return QlPsiImplUtil.getExpression(this, 1);
  }

  /** The operator's token type: plus, minus, or HQL's concatenation. */
  @Override
  public IElementType getOperator() {
    // Walks direct siblings from the first child and returns the type of the first matching token,
    // so operators nested inside operand subtrees are never seen; null if none is present, as in
    // incomplete input.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = child.getNode().getElementType();
      if (type == QlTypes.QL_OP_PLUS || type == QlTypes.QL_OP_MINUS || type == QlTypes.QL_OP_CONCAT) return type;
    }
    return null;
  }
}
