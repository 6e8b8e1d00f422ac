package com.intellij.sql.dialects.redshift;

import com.intellij.database.Dbms;
import com.intellij.sql.dialects.postgres.PgDialect;
import org.jetbrains.annotations.NotNull;

/** Redshift's SQL: PostgreSQL's, with Redshift's struct types ({@link RsParser}). */
public class RsDialect extends PgDialect {
  public static final RsDialect INSTANCE = new RsDialect();

  public RsDialect() {
    super("Redshift");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.REDSHIFT;
  }
}
