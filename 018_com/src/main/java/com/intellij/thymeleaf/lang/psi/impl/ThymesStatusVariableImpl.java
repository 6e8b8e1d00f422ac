/*
 * Expression node used as a variable whose name is its own source text; besides that it only
 * routes Thymes visitors to visitStatusVariable.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesStatusVariable;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesStatusVariableImpl extends ThymesElExpressionImpl implements ThymesStatusVariable {

  public ThymesStatusVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitStatusVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Generic visitors skip the Thymes callback and are handled by the parent's accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /** The variable is named by its own text. */
  @Override
  public String getName() {
    // The text is taken exactly as written, with no trimming, so a node whose text is iterStat
    // gets the name iterStat, and a rename must change the node's text to change the name.
    return getText();
  }
}
