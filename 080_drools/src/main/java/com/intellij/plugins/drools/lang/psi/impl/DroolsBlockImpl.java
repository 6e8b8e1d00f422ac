/*
 * Wraps a syntax-tree node as a PSI element with no typed children. A DroolsVisitor is dispatched
 * to visitBlock and other visitors fall back to the superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsBlock;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsBlockImpl extends DroolsPsiCompositeElementImpl implements DroolsBlock {
  public DroolsBlockImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitBlock(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // Casting only after the instanceof test keeps generic visitors on the inherited path.
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }
}
