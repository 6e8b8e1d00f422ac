/*
 * Literal expression node. It only adds visitor dispatch and takes its type from the inherited
 * ThymeleafParserUtil lookup.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesLiteralExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesLiteralExpressionImpl extends ThymesElExpressionImpl implements ThymesLiteralExpression {

  public ThymesLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitLiteralExpression(this);
  }

  /**
   * Thymeleaf visitors reach visitLiteralExpression. Others fall back to the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
