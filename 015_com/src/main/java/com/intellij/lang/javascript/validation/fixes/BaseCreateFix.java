package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The base of the fixes that create declarations. */
public abstract class BaseCreateFix {
  /** The type's text as it can be written in code at the place. */
  public static @NotNull String getTypeText(@NotNull JSType type, @NotNull PsiElement place) {
    return type.getTypeText(JSType.TypeTextFormat.CODE);
  }
}
