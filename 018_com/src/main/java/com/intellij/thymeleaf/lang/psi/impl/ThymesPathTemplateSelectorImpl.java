/*
 * Composite node made of template names: Thymes visitors reach visitPathTemplateSelector, and
 * getTemplateNameList reads the names from the node's direct children.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesPathTemplateSelectorImpl extends ThymeleafPsiCompositeElementImpl implements ThymesPathTemplateSelector {

  public ThymesPathTemplateSelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitPathTemplateSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast is guarded by the instanceof test, so a generic visitor goes to the parent's accept
    // instead.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public List<ThymesTemplateName> getTemplateNameList() {
    // Gives the template-name children in the order they appear in the source, and an empty list
    // when the node has none; names nested below a child are not collected.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesTemplateName.class);
  }
}
