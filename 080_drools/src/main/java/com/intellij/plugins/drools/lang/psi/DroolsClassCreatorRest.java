/*
 * Code-model view of the argument list that follows 'new Type'.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DroolsClassCreatorRest extends PsiElement {
  @NotNull
  DroolsArguments getArguments();
}
