/*
 * Referenced-variable node built on ThymeleafVariableImpl. It adds visitor dispatch and a getter
 * for the EL expression it holds.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesELReferencedVariable;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesELReferencedVariableImpl extends ThymeleafVariableImpl implements ThymesELReferencedVariable {

  public ThymesELReferencedVariableImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitELReferencedVariable(this);
  }

  /**
   * Only Thymeleaf visitors reach visitELReferencedVariable; any other visitor is handed to the
   * superclass accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Scans direct children only and returns the first ThymesElExpression. It returns null when the
   * node holds no expression child.
   */
  @Override
  public ThymesElExpression getELVariable() {
    return findChildByClass(ThymesElExpression.class);
  }
}
