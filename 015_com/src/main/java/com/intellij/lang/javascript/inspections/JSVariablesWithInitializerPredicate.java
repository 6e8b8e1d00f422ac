package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the explicit-type fixes take from the variables-with-initializer check: a type written as code. */
public class JSVariablesWithInitializerPredicate {
  /** The type's text as it stands in code at the place; null where there is no type. */
  public static @Nullable String formatType(@Nullable JSType type, @NotNull PsiElement context) {
    return type == null ? null : type.substitute().getTypeText(JSType.TypeTextFormat.CODE);
  }
}
