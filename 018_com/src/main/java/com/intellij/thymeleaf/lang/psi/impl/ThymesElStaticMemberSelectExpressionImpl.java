/*
 * Static member select expression node. It exposes the static selection child and routes visitors.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticSelection;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticMemberSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesElStaticMemberSelectExpressionImpl extends ThymesElExpressionImpl implements ThymesElStaticMemberSelectExpression {

  public ThymesElStaticMemberSelectExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitElStaticMemberSelectExpression(this);
  }

  /**
   * Routes a ThymesVisitor to visitElStaticMemberSelectExpression. Any other PsiElementVisitor
   * goes to the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Searches direct children only and returns the first ThymesElStaticSelection, or null when none
   * is present.
   */
  @Override
  public ThymesElStaticSelection getElStaticSelection() {
    return findChildByClass(ThymesElStaticSelection.class);
  }
}
