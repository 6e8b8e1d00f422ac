/*
 * Set-operator expression over two operands that takes its SQL type from the left operand and
 * offers names only from that operand's type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlSetOperatorExpressionImpl extends SqlBinaryExpressionImpl implements SqlUnionExpression {

  public SqlSetOperatorExpressionImpl(@NotNull IElementType elementType) {super(elementType);}

  @NotNull
  @Override
  public SqlType getSqlType() {
    return getLOperand().getSqlType();
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    SqlExpression lOperand = getLOperand();
    // Coming up from either operand, the method returns true without offering anything. From any
    // other place, the declarations come from the left operand's type, and the right operand's
    // type is never consulted.
    return lastParent == lOperand ||
           lastParent == getROperand() ||
           SqlImplUtil.processDeclarationsInType(lOperand, processor, state, place);
  }
}
