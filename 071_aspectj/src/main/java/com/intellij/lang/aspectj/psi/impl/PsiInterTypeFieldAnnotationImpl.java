/*
 * Gives "declare @field" nodes their own PSI class, which keeps the base's aspect, pattern and
 * annotation lookups and adds only a debug name.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A "declare @field" annotation.
 */
public class PsiInterTypeFieldAnnotationImpl extends PsiInterTypeAnnotationBase {
  public PsiInterTypeFieldAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "PsiInterTypeFieldAnnotation";
  }
}
