/*
 * Wraps a syntax-tree node as an expression element that holds no typed children. A DroolsVisitor
 * is dispatched to visitBooleanLiteral and other visitors go to the expression superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsBooleanLiteral;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsBooleanLiteralImpl extends DroolsExpressionImpl implements DroolsBooleanLiteral {
  public DroolsBooleanLiteralImpl(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * Overrides the expression superclass's typed accept, so Drools visitors get this more specific
   * callback instead of the general expression one.
   */
  @Override
  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitBooleanLiteral(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }
}
