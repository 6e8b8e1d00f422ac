/*
 * Node that initializes local variables. It holds zero or more variable init expressions and
 * exposes them as a list, in source order.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesLocalVariablesInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesLocalVariablesInitExpressionImpl extends ThymesElExpressionImpl implements ThymesLocalVariablesInitExpression {

  public ThymesLocalVariablesInitExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitLocalVariablesInitExpression(this);
  }

  /**
   * Routes a ThymesVisitor to visitLocalVariablesInitExpression; other visitors go to the
   * superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Gathers only direct ThymesVisitor-independent children of type ThymesVariableInitExpression,
   * keeping their source order. For "a=1, b=2" the list would hold the two init nodes in that
   * order, and it is empty rather than null when there are none.
   */
  @Override
  public List<ThymesVariableInitExpression> getVariableInitExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesVariableInitExpression.class);
  }
}
