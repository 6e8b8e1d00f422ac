package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.SqlTypeSystem;

/** PostgreSQL's types, as the type system reads them. */
public class PgTypeSystem extends SqlTypeSystem {
  public static final PgTypeSystem INSTANCE = new PgTypeSystem();

  private PgTypeSystem() {
    super(PgDialect.INSTANCE);
  }
}
