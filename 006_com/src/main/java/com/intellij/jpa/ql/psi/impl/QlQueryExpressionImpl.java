/*
 * PSI node for a query expression. It routes QL visitors to visitQueryExpression and finds its
 * SELECT and FROM clauses among its direct children by type.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class QlQueryExpressionImpl extends QlExpressionImpl implements QlQueryExpression {
  public QlQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitQueryExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlSelectClause getSelectClause() {
    // Each clause getter returns the first direct child of that clause type, or null if the query
    // lacks that clause.
    return PsiTreeUtil.getChildOfType(this, QlSelectClause.class);
  }

  @Override
  public QlFromClause getFromClause() {
    return PsiTreeUtil.getChildOfType(this, QlFromClause.class);
  }
}
