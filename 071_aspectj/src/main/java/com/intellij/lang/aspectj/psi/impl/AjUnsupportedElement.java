package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The element of an AspectJ construct that the editor does not model (a per-clause, a "declare" other than an annotation).
 */
public class AjUnsupportedElement extends ASTWrapperPsiElement {
  public AjUnsupportedElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "AjUnsupportedElement";
  }
}
