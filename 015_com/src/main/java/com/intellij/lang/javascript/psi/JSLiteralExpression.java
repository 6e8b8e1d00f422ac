package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A literal: a string, a number, a boolean, `null`, a regular expression or a template. */
public interface JSLiteralExpression extends JSExpression {
  /** The kind; with {@code computeExactNumericKind}, a number's base is worked out from its text. */
  @NotNull JSLiteralExpressionKind getExpressionKind(boolean computeExactNumericKind);

  /** The value: a String, a Long or Double, a BigInteger, a Boolean, or null. */
  @Nullable Object getValue();

  /** The value of a string literal, unquoted and unescaped; the text of a regular expression; null for the others. */
  @Nullable String getStringValue();

  /** The name the literal gives a property, as a key in an object. */
  @Nullable String getValueAsPropertyName();

  /** The value that matters to a reader: the string value, or the literal's text. */
  @Nullable String getSignificantValue();

  static boolean isQuotedLiteral(@NotNull JSLiteralExpressionKind kind) {
    return kind == JSLiteralExpressionKind.QUOTED;
  }

  default boolean isQuotedLiteral() {
    return isQuotedLiteral(getExpressionKind(false));
  }

  default boolean isStringLiteral() {
    return isQuotedLiteral() || getExpressionKind(false) == JSLiteralExpressionKind.TEMPLATE_NO_ARGS;
  }

  default boolean isNumericLiteral() {
    return getExpressionKind(false).isNumeric();
  }

  default boolean isBigInteger() {
    return getExpressionKind(true).isBigInteger();
  }

  default boolean isBooleanLiteral() {
    JSLiteralExpressionKind kind = getExpressionKind(false);
    return kind == JSLiteralExpressionKind.TRUE || kind == JSLiteralExpressionKind.FALSE;
  }

  default boolean isNullLiteral() {
    return getExpressionKind(false) == JSLiteralExpressionKind.NULL;
  }

  default boolean isRegExpLiteral() {
    return getExpressionKind(false) == JSLiteralExpressionKind.REGEXP;
  }
}
