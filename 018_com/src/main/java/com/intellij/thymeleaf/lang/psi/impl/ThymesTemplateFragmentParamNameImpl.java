/*
 * Composite node for one fragment parameter: visitors go to visitTemplateFragmentParamName, and
 * three getters each return the first direct child of one kind, so one of the three children can
 * be present while the others are absent.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;
import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesTemplateFragmentParamNameImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateFragmentParamName {

  public ThymesTemplateFragmentParamNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTemplateFragmentParamName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Thymes visitors are handed to the parent's accept unchanged.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    // Returns the first direct EL expression child, or null when the parameter has none.
    return findChildByClass(ThymesElExpression.class);
  }

  @Override
  public @Nullable ThymesTemplateParamName getTemplateParamName() {
    // Returns the parameter-name child if one is present; null otherwise, so callers must check it
    // before use.
    return findChildByClass(ThymesTemplateParamName.class);
  }

  @Override
  public @Nullable ThymesVariableInitializer getVariableInitializer() {
    // Returns the initializer child, or null when the parameter has none; only direct children are
    // searched.
    return findChildByClass(ThymesVariableInitializer.class);
  }
}
