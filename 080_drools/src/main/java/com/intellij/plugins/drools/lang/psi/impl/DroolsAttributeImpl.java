/*
 * Wraps a syntax-tree node as a PSI element and exposes up to three optional children: a chunk, a
 * decimal and an expression. Visitor dispatch sends a DroolsVisitor to visitAttribute and any
 * other visitor to the inherited handling.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAttribute;
import com.intellij.plugins.drools.lang.psi.DroolsChunk;
import com.intellij.plugins.drools.lang.psi.DroolsDecimal;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsAttributeImpl extends DroolsAbstractAttributeImpl implements DroolsAttribute {
  public DroolsAttributeImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitAttribute(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Without the else branch, non-Drools visitors would not reach this node at all.
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DroolsChunk getChunk() {
    // Returns the first direct child of this class, or null if there is none. The three getters
    // are independent, so any of them can be null and callers must check each one.
    return findChildByClass(DroolsChunk.class);
  }

  @Override
  @Nullable
  public DroolsDecimal getDecimal() {
    return findChildByClass(DroolsDecimal.class);
  }

  @Override
  @Nullable
  public DroolsExpression getExpression() {
    return findChildByClass(DroolsExpression.class);
  }
}
