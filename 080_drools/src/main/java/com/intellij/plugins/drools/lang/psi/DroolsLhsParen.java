/*
 * Element for a parenthesised group, whose inner or-group is declared never null.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DroolsLhsParen extends PsiElement {
  @NotNull
  DroolsLhsOr getLhsOr();
}
