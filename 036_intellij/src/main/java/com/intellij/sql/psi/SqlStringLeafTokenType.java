package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A token whose text stands in quotes: a string literal or a delimited (quoted) identifier. */
public class SqlStringLeafTokenType extends SqlTokenType {
  public SqlStringLeafTokenType(@NonNls @NotNull String debugName) {
    super(debugName);
  }
}
