/*
 * Wraps a syntax-tree node as an expression with one required inner expression and two optional
 * type children. A DroolsVisitor is dispatched to visitCastExpr and other visitors go to the
 * expression superclass. The getters read the node's direct children on each call.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsCastExpr;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsPrimitiveType;
import com.intellij.plugins.drools.lang.psi.DroolsType;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsCastExprImpl extends DroolsExpressionImpl implements DroolsCastExpr {
  public DroolsCastExprImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitCastExpr(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DroolsExpression getExpression() {
    // Unlike the type getters, this one requires the child to exist: findNotNullChildByClass fails
    // instead of returning null when no expression child is present.
    return findNotNullChildByClass(DroolsExpression.class);
  }

  @Override
  @Nullable
  public DroolsPrimitiveType getPrimitiveType() {
    // Both type getters can return null, so callers must check each one to find which kind of type
    // child the node holds.
    return findChildByClass(DroolsPrimitiveType.class);
  }

  @Override
  @Nullable
  public DroolsType getType() {
    return findChildByClass(DroolsType.class);
  }
}
