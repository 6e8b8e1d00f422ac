/*
 * Gives "declare @constructor" nodes their own PSI class; everything but the debug name comes from
 * the shared inter-type annotation base.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A "declare @constructor" annotation.
 */
public class PsiInterTypeCtorAnnotationImpl extends PsiInterTypeAnnotationBase {
  public PsiInterTypeCtorAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "PsiInterTypeCtorAnnotation";
  }
}
