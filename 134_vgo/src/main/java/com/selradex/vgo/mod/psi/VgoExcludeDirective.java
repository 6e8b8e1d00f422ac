package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An exclude directive: one module spec or a parenthesized block of them.
 */
public interface VgoExcludeDirective extends PsiElement {

  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getExclude();

}
