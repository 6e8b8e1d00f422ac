/*
 * Expression node that exposes its fragment parameter names: visitors are sent to
 * visitTemplateFragmentExpression, and getTemplateFragmentParamNameList reads the parameters from
 * the node's direct children.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesTemplateFragmentExpressionImpl extends ThymesElExpressionImpl implements ThymesTemplateFragmentExpression {

  public ThymesTemplateFragmentExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTemplateFragmentExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Thymes visitors get the fragment-expression callback; every other visitor goes to the EL
    // expression parent.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public List<ThymesTemplateFragmentParamName> getTemplateFragmentParamNameList() {
    // Returns the direct children that are fragment parameter names, in source order, and an empty
    // list when there are none, so callers need no null check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesTemplateFragmentParamName.class);
  }
}
