/*
 * Wraps a syntax-tree node as a PSI element that exposes its pattern-binding children as a list. A
 * DroolsVisitor is dispatched to visitConditionalElement and other visitors go to the superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConditionalElement;
import com.intellij.plugins.drools.lang.psi.DroolsLhsPatternBind;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsConditionalElementImpl extends DroolsPsiCompositeElementImpl implements DroolsConditionalElement {
  public DroolsConditionalElementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitConditionalElement(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DroolsLhsPatternBind> getLhsPatternBindList() {
    // Scans direct children only and keeps their source order. The list is empty, not null, when
    // there are no bindings, and it is rebuilt on each call.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsLhsPatternBind.class);
  }
}
