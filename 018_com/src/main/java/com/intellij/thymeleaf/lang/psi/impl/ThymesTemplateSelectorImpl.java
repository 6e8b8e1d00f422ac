/*
 * PSI node for a template selector inside a Thymeleaf expression, exposing its optional parts: a
 * nested EL expression, literal substitutions or a path selector. Each getter returns the first
 * direct child of that PSI type, or null when the source has none.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesLiteralSubstitutions;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesTemplateSelectorImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateSelector {

  public ThymesTemplateSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTemplateSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends a ThymesVisitor to visitTemplateSelector; other visitors get the superclass's generic
    // accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }

  @Override
  public @Nullable ThymesLiteralSubstitutions getLiteralSubstitutions() {
    return findChildByClass(ThymesLiteralSubstitutions.class);
  }

  @Override
  public @Nullable ThymesPathTemplateSelector getPathTemplateSelector() {
    return findChildByClass(ThymesPathTemplateSelector.class);
  }
}
