/*
 * Element for an eval condition; its inner expression may be null, as the annotation allows.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DroolsLhsEval extends PsiElement {
  @Nullable
  DroolsExpression getExpression();
}
