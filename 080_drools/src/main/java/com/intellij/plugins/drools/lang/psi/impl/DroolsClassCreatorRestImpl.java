/*
 * Wraps a syntax-tree node as a PSI element whose one typed child is a required arguments node. A
 * DroolsVisitor is dispatched to visitClassCreatorRest and other visitors go to the superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsArguments;
import com.intellij.plugins.drools.lang.psi.DroolsClassCreatorRest;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsClassCreatorRestImpl extends DroolsPsiCompositeElementImpl implements DroolsClassCreatorRest {
  public DroolsClassCreatorRestImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitClassCreatorRest(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DroolsArguments getArguments() {
    // The arguments child must exist. If it is missing, findNotNullChildByClass fails instead of
    // returning null, so callers never need a null check here.
    return findNotNullChildByClass(DroolsArguments.class);
  }
}
