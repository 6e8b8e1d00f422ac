package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code PREPARE name (types) AS statement}. */
public interface PgCreatePreparedStatement extends SqlStatement {
  /** The argument named {@code $n}; null where there is no such. */
  @Nullable DasSymbol getArgument(@NotNull String name);
}
