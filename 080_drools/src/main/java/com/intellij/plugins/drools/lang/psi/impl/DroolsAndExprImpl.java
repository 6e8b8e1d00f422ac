/*
 * Parse-tree element for an and-expression in Drools rules, wrapping an AST node and exposing its
 * operand expressions to visitors and callers.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAndExpr;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsAndExprImpl extends DroolsExpressionImpl implements DroolsAndExpr {
  public DroolsAndExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitAndExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) {
      accept((DroolsVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    // Only direct children implementing DroolsExpression are returned, in source order, so
    // expressions nested deeper are excluded; an empty list comes back rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
