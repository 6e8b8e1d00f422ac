package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.sql.psi.SqlStringLiteralExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The value of an SQL string literal: the text inside its quotes (after a prefix such as N or E), a doubled quote standing for one. */
public class SqlStringLiteralManipulator extends AbstractElementManipulator<SqlStringLiteralExpression> {
  /** The part of the literal's text inside its quotes; the whole text where it has no opening quote. */
  @Override
  public @NotNull TextRange getRangeInElement(@NotNull SqlStringLiteralExpression element) {
    return getValueRange(element.getText());
  }

  static @NotNull TextRange getValueRange(@NotNull String text) {
    int open = text.indexOf('\'');
    if (open < 0) return TextRange.from(0, text.length());
    int close = text.length() > open + 1 && text.endsWith("'") ? text.length() - 1 : text.length();
    return new TextRange(open + 1, close);
  }

  /** The literal's value: the text inside its quotes with each doubled quote made one; null where it has no quotes. */
  public static @Nullable String getLiteralText(@NotNull SqlStringLiteralExpression element) {
    String text = element.getText();
    if (text.indexOf('\'') < 0) return null;
    return getValueRange(text).substring(text).replace("''", "'");
  }
}
