package com.intellij.lang.javascript.refactoring;

import org.jetbrains.annotations.NotNull;

/** Checks of the names JavaScript code writes. */
public final class JSNamesValidation {
  private JSNamesValidation() {
  }

  /** Whether the name may be written as it is after a {@code .}: an identifier (letters, digits, {@code $} and {@code _}, no digit first). */
  public static boolean isUnqualifiedType(@NotNull String name) {
    if (name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) return false;
    for (int i = 1; i < name.length(); i++) {
      if (!Character.isJavaIdentifierPart(name.charAt(i))) return false;
    }
    return true;
  }

  /** Whether the name is an identifier in the context's language: written as one, and read there as a plain reference (no keyword). */
  public static boolean isIdentifier(@NotNull String name, @NotNull com.intellij.psi.PsiElement context) {
    return isUnqualifiedType(name) && com.intellij.lang.javascript.psi.impl.JSChangeUtil.createExpressionWithContext(name, context)
      instanceof com.intellij.lang.javascript.psi.JSReferenceExpression;
  }
}
