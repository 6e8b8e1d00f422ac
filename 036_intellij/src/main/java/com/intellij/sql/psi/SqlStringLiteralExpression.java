package com.intellij.sql.psi;

/** A string literal. */
public interface SqlStringLiteralExpression extends SqlLiteralExpression, com.intellij.psi.PsiLanguageInjectionHost {

  /** The string's value (the text without its quotes, escapes undone). */
  @org.jetbrains.annotations.Nullable String getValue();
}
