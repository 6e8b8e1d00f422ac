/*
 * Literal substitutions node. It is a composite with no accessors, only visitor dispatch.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesLiteralSubstitutions;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesLiteralSubstitutionsImpl extends ThymeleafPsiCompositeElementImpl implements ThymesLiteralSubstitutions {

  public ThymesLiteralSubstitutionsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitLiteralSubstitutions(this);
  }

  /**
   * Only a ThymesVisitor reaches visitLiteralSubstitutions. Every other PsiElementVisitor falls
   * through to the superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
