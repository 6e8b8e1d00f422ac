/*
 * PSI view of a go version directive: the required go keyword and an optional version token.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoGoVersionDirective extends PsiElement {

  @Nullable
  PsiElement getGoVersion();

  @NotNull
  PsiElement getGo();

}
