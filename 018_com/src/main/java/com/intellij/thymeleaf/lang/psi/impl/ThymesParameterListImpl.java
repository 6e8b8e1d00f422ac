/*
 * Composite node that holds a sequence of EL expressions: visitors are sent to visitParameterList,
 * and the expressions are read from the node's direct children on every call.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesParameterList;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesParameterListImpl extends ThymeleafPsiCompositeElementImpl implements ThymesParameterList {

  public ThymesParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitParameterList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Thymes visitors get the list-specific callback; any other visitor falls back to the parent's
    // generic accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public List<ThymesElExpression> getElExpressionList() {
    // Returns the direct children that are EL expressions, in source order, and an empty list when
    // there are none; expressions nested inside one of those children are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesElExpression.class);
  }
}
