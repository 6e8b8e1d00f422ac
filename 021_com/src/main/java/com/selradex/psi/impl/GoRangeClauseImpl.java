/*
 * Wraps a for loop's range clause: the variables it defines or the expressions it assigns, and the
 * expression ranged over. GoPsiElementImpl.declared puts its variables in the loop's scope, and
 * rangeTypeOf types them from the ranged expression.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a RANGE_CLAUSE node. */
public class GoRangeClauseImpl extends GoPsiElementImpl implements GoRangeClause {
  public GoRangeClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoVarDefinition> getVarDefinitionList() {
    // Both lists return the same children, the variables of the "k, v :=" form. With "=" there are
    // none, and getLeftExpressionsList gives the left side instead.
    return children(GoVarDefinition.class);
  }

  @Override
  public java.util.List<GoVarDefinition> getDefinitionList() {
    return children(GoVarDefinition.class);
  }

  @Override
  public PsiElement getAssign() {
    return token(GoTypes.ASSIGN);
  }

  @Override
  public PsiElement getVarAssign() {
    return token(GoElementTypes.VAR_ASSIGN);
  }

  @Override
  public GoExpression getRangeExpression() {
    // The ranged expression is the last expression child, since it follows the left side. In "a, b
    // = range m" the children are a, b, m, and the result is m.
    java.util.List<GoExpression> list = children(GoExpression.class);
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  @Override
  public java.util.List<GoExpression> getLeftExpressionsList() {
    java.util.List<GoExpression> list = children(GoExpression.class);
    // Gives every expression but the last: the left side of the "=" form. It is empty when there
    // is at most one expression.
    return list.isEmpty() ? list : list.subList(0, list.size() - 1);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoRangeClause.super.accept(visitor);
  }
}
