package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** What a literal is: a string, a number of some base (or a BigInt of it), a boolean, null, a regular expression. */
public enum JSLiteralExpressionKind {
  QUOTED,
  /** A template literal without substitutions, `abc`. */
  TEMPLATE_NO_ARGS,
  TEMPLATE_WITH_ARGS,
  REGEXP,
  NULL,
  TRUE,
  FALSE,
  XML,
  DEC_BIGINT(true, true),
  HEX_BIGINT(true, true),
  BIN_BIGINT(true, true),
  OCT_BIGINT(true, true),
  DEC(true, false),
  HEX(true, false),
  BIN(true, false),
  OCT(true, false),
  OBSOLETE_OCT(true, false),
  OTHER_NUMERIC(true, false),
  UNKNOWN;

  private final boolean myNumeric;
  private final boolean myBigInteger;

  JSLiteralExpressionKind() {
    this(false, false);
  }

  JSLiteralExpressionKind(boolean numeric, boolean bigInteger) {
    myNumeric = numeric;
    myBigInteger = bigInteger;
  }

  public boolean isNumeric() {
    return myNumeric;
  }

  public boolean isBigInteger() {
    return myBigInteger;
  }

  public boolean isBoolean() {
    return this == TRUE || this == FALSE;
  }

  /** The BigInt kind of a number written in this base (the number with an `n` after it); other kinds stay. */
  public @NotNull JSLiteralExpressionKind toBigInt() {
    return switch (this) {
      case DEC, OTHER_NUMERIC -> DEC_BIGINT;
      case HEX -> HEX_BIGINT;
      case BIN -> BIN_BIGINT;
      case OCT -> OCT_BIGINT;
      default -> this;
    };
  }
}
