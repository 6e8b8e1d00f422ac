/*
 * Composite node whose only behaviour of its own is dispatch: Thymes visitors reach
 * visitTemplateXPathCondition, and others are passed to the parent.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateXPathCondition;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesTemplateXPathConditionImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateXPathCondition {

  public ThymesTemplateXPathConditionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTemplateXPathCondition(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test keeps the cast from being applied to visitors that are not Thymes
    // visitors.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
