package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The token of a keyword of SQL text: highlighted as one, and reserved where the dialect reserves it. */
public class SqlKeywordTokenType extends SqlTokenType {
  public SqlKeywordTokenType(@NonNls @NotNull String debugName) {
    super(debugName);
  }
}
