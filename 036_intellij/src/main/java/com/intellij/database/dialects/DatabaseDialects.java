/*
 * Looks dialects up in the DatabaseDialect.EP extension point by DBMS and casts each to
 * DatabaseDialectEx; the generic dialect is whichever one is registered for Dbms.UNKNOWN.
 */
package com.intellij.database.dialects;

import com.intellij.database.Dbms;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The registered dialects ({@link DatabaseDialect#EP}) as the core uses them. */
public final class DatabaseDialects {
  private DatabaseDialects() {
  }

  public static @Nullable DatabaseDialectEx findByDbms(@NotNull Dbms dbms) {
    return (DatabaseDialectEx)DatabaseDialect.EP.forDbms(dbms);
  }

  public static @NotNull DatabaseDialectEx getGenericDialect() {
    DatabaseDialectEx dialect = (DatabaseDialectEx)DatabaseDialect.EP.forDbms(Dbms.UNKNOWN);
    // Throwing here, rather than returning null, lets callers of getGenericDialect rely on getting
    // a dialect.
    if (dialect == null) throw new IllegalStateException("no generic database dialect registered");
    return dialect;
  }
}
