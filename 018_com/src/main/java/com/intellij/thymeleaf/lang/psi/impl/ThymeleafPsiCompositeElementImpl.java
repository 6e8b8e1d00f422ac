/*
 * Base class for the Thymeleaf expression nodes. It wraps a parse-tree node and gives Thymeleaf
 * visitors one generic hook.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.thymeleaf.lang.psi.ThymeleafPsiCompositeElement;

import org.jetbrains.annotations.NotNull;

/** The base of the Thymeleaf expression nodes. */
public class ThymeleafPsiCompositeElementImpl extends ASTWrapperPsiElement implements ThymeleafPsiCompositeElement {
  public ThymeleafPsiCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Fallback dispatch to the generic composite-element visit. Each shown subclass overrides it
   * with its own visit method.
   */
  public void accept(@NotNull ThymesVisitor visitor) {
    visitor.visitThymeleafPsiCompositeElement(this);
  }
}
