/*
 * Method call expression node. Its accessors read the node's direct children: the parameter list
 * and the first EL expression child are found by class, and the method node comes from
 * ThymeleafParserUtil.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesParameterList;
import com.intellij.thymeleaf.lang.psi.ThymeleafParserUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesELMethodCallExpressionImpl extends ThymesElExpressionImpl implements ThymesELMethodCallExpression {

  public ThymesELMethodCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitELMethodCallExpression(this);
  }

  /**
   * Thymeleaf visitors get visitELMethodCallExpression; every other visitor falls back to the
   * superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Looks only at direct children and returns the first ThymesParameterList, or null when the call
   * has none.
   */
  @Override
  public ThymesParameterList getParameterList() {
    return findChildByClass(ThymesParameterList.class);
  }

  /**
   * Delegates the choice of method node to ThymeleafParserUtil.getMethod, which applies its own
   * rule.
   */
  @Override
  public ThymesElExpression getMethod() {
    return ThymeleafParserUtil.getMethod(this);
  }

  /**
   * Returns the first direct child that is a ThymesElExpression, in source order, or null if there
   * is none.
   */
  @Override
  public ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }
}
