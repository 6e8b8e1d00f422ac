package com.intellij.thymeleaf.lang.support.beans;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * An implicit variable whose name is written as a string literal in Java code: it navigates to the renameable element
 * over that literal, so renaming the variable in a template renames the literal.
 */
public class ThymeleafRenameableImplicitVariable extends ThymeleafVariable {
  public ThymeleafRenameableImplicitVariable(@NotNull String name, @NotNull PsiType type, @NotNull PsiElement renameableElement) {
    super(name, type, renameableElement);
  }
}
