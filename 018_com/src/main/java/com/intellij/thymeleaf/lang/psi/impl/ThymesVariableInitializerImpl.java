/*
 * PSI node for the initializer of a Thymeleaf variable, whose value is a single EL expression;
 * visitors reach it through visitVariableInitializer.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesVariableInitializerImpl extends ThymeleafPsiCompositeElementImpl implements ThymesVariableInitializer {

  public ThymesVariableInitializerImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitVariableInitializer(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public @NotNull ThymesElExpression getElExpression() {
    // Unlike the nullable getters on the other nodes, this child is required:
    // findNotNullChildByClass fails rather than returning null if an initializer has no expression
    // child.
    return findNotNullChildByClass(ThymesElExpression.class);
  }
}
