/*
 * PSI view of a module directive: the required module keyword and an optional identifier after it.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoModuleDirective extends PsiElement {

  @Nullable
  PsiElement getIdentifier();

  @NotNull
  PsiElement getModule();

}
