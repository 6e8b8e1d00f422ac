/*
 * Variable node that keeps all of its variable and resolve behaviour from its parent class, adding
 * only dispatch to visitTextIdentifier.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesTextIdentifier;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesTextIdentifierImpl extends ThymeleafVariableImpl implements ThymesTextIdentifier {

  public ThymesTextIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitTextIdentifier(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Thymes visitors fall through to the variable parent's accept.
    if (visitor instanceof ThymesVisitor) accept((ThymesVisitor)visitor);
    else super.accept(visitor);
  }
}
