/*
 * Element for an exists condition that wraps one conditional element, which may be null.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DroolsLhsExists extends PsiElement {
  @Nullable
  DroolsConditionalElement getConditionalElement();
}
