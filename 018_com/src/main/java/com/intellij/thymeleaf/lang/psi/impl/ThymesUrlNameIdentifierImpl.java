/*
 * PSI node for the name part of a Thymeleaf URL expression, which may wrap a nested EL expression;
 * visitors are dispatched through visitUrlNameIdentifier.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesUrlNameIdentifier;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesUrlNameIdentifierImpl extends ThymeleafPsiCompositeElementImpl implements ThymesUrlNameIdentifier {

  public ThymesUrlNameIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitUrlNameIdentifier(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    // Returns the first direct EL-expression child, or null when the name holds none.
    return findChildByClass(ThymesElExpression.class);
  }
}
