/*
 * Composite node with no accessors of its own: a Thymes visitor is sent to visitUrlExpressionPath,
 * and any other visitor is handled by the parent.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesUrlExpressionPath;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesUrlExpressionPathImpl extends ThymeleafPsiCompositeElementImpl implements ThymesUrlExpressionPath {

  public ThymesUrlExpressionPathImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitUrlExpressionPath(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast is reached only after the instanceof test succeeds.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
