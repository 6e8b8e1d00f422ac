/*
 * Select expression node. Its two operands are read from the direct EL expression children by
 * position: the first child is the source and the last child is the selected field.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesELSelectExpressionImpl extends ThymesElExpressionImpl implements ThymesELSelectExpression {

  public ThymesELSelectExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitELSelectExpression(this);
  }

  /**
   * A ThymesVisitor gets visitELSelectExpression, and other visitors go to the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Takes the last EL expression child. For "a.b" with children a and b this returns b. With a
   * single child it returns the same node as getFrom, and with no children it returns null.
   */
  @Override
  public ThymesElExpression getField() {
    ThymesElExpression[] all = findChildrenByClass(ThymesElExpression.class);
    return all.length == 0 ? null : all[all.length - 1];
  }

  /**
   * The first direct EL expression child, such as a in "a.b". It is null when there are no
   * expression children.
   */
  @Override
  public ThymesElExpression getFrom() {
    return findChildByClass(ThymesElExpression.class);
  }
}
