/*
 * Parse-tree element for an additive expression in Drools rules. It stores no state of its own and
 * reads its operand expressions from the underlying tree each time they are asked for.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAdditiveExpr;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsAdditiveExprImpl extends DroolsExpressionImpl implements DroolsAdditiveExpr {
  public DroolsAdditiveExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitAdditiveExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Drools visitors get the typed callback, and any other visitor falls back to the generic
    // handling inherited from the superclass.
    if (visitor instanceof DroolsVisitor) {
      accept((DroolsVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
