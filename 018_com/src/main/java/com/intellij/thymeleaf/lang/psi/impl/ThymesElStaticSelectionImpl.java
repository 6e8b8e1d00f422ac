/*
 * Static selection node. It extends the composite base rather than the expression base, so it has
 * no getType, and it exposes its inner EL expression.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticSelection;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesElStaticSelectionImpl extends ThymeleafPsiCompositeElementImpl implements ThymesElStaticSelection {

  public ThymesElStaticSelectionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitElStaticSelection(this);
  }

  /**
   * A ThymesVisitor gets visitElStaticSelection; other visitors are handled by the superclass
   * accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct EL expression child, or null if the selection holds none.
   */
  @Override
  public ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }
}
