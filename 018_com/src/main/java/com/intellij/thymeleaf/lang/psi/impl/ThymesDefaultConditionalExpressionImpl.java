/*
 * Default-conditional expression node. Its one job is visitor dispatch, and its type still comes
 * from the inherited ThymeleafParserUtil lookup.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesDefaultConditionalExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesDefaultConditionalExpressionImpl extends ThymesElExpressionImpl implements ThymesDefaultConditionalExpression {

  public ThymesDefaultConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitDefaultConditionalExpression(this);
  }

  /**
   * Checks the visitor's runtime type. Thymeleaf visitors get visitDefaultConditionalExpression,
   * and all other visitors go to the superclass accept, which falls through to the generic element
   * visit.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
