/*
 * PSI node for a Thymeleaf template selection expression in the parsed tree. Each getter scans the
 * node's direct children and returns the first one of the requested PSI type, so any part missing
 * from the source comes back as null. The accept pair routes visitors to the Thymes-specific
 * callback.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesLiteralSubstitutions;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateJQuerySelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelectionExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateXPathNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateXPathSelector;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesTemplateSelectionExpressionImpl extends ThymesElExpressionImpl implements ThymesTemplateSelectionExpression {

  public ThymesTemplateSelectionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed visitor entry point; the generic accept below calls it when the visitor is a
   * ThymesVisitor.
   */
  @Override
  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTemplateSelectionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a ThymesVisitor gets the node-specific callback, while any other
    // PsiElementVisitor falls back to the superclass's generic handling, so platform visitors
    // still reach this node.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    // Only children are searched, so this node never returns itself even though it is an EL
    // expression; null when no nested expression was parsed.
    return findChildByClass(ThymesElExpression.class);
  }

  @Override
  public @Nullable ThymesLiteralSubstitutions getLiteralSubstitutions() {
    return findChildByClass(ThymesLiteralSubstitutions.class);
  }

  @Override
  public @Nullable ThymesTemplateJQuerySelector getTemplateJQuerySelector() {
    return findChildByClass(ThymesTemplateJQuerySelector.class);
  }

  @Override
  public @Nullable ThymesTemplateSelector getTemplateSelector() {
    return findChildByClass(ThymesTemplateSelector.class);
  }

  @Override
  public @Nullable ThymesTemplateXPathNode getTemplateXPathNode() {
    return findChildByClass(ThymesTemplateXPathNode.class);
  }

  @Override
  public @Nullable ThymesTemplateXPathSelector getTemplateXPathSelector() {
    return findChildByClass(ThymesTemplateXPathSelector.class);
  }
}
