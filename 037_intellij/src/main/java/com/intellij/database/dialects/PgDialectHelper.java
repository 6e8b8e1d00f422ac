package com.intellij.database.dialects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Pieces of the catalog queries that the PostgreSQL and MySQL dialects write. */
public final class PgDialectHelper {
  private PgDialectHelper() {
  }

  /** The text as an SQL string literal (its quotes doubled); {@code null} for none. */
  public static @NotNull String str(@Nullable String text) {
    return text == null ? "null" : "'" + text.replace("'", "''") + "'";
  }
}
