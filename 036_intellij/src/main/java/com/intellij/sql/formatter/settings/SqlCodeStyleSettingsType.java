package com.intellij.sql.formatter.settings;

import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;
import org.jetbrains.annotations.Nullable;

/** The tabs of the SQL code style page; the common page type that a tab is, where it is one. */
public enum SqlCodeStyleSettingsType {
  CASE_SETTINGS(null), QUERIES_SETTINGS(null), DDL_SETTINGS(null), CODE_SETTINGS(null), EXPRESSIONS_SETTINGS(null),
  INDENT_SETTINGS(SettingsType.INDENT_SETTINGS), WRAPPING_SETTINGS(SettingsType.WRAPPING_AND_BRACES_SETTINGS);

  public final @Nullable SettingsType commonType;

  SqlCodeStyleSettingsType(@Nullable SettingsType commonType) {
    this.commonType = commonType;
  }
}
