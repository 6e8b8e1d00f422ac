/*
 * Wraps a syntax-tree node as a PSI element with no typed children. A DroolsVisitor is dispatched
 * to visitChunk and any other visitor falls back to the superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsChunk;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsChunkImpl extends DroolsPsiCompositeElementImpl implements DroolsChunk {
  public DroolsChunkImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitChunk(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The typed overload is chosen only for Drools visitors, and other visitors still get the base
    // behavior.
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }
}
