package com.intellij.sql.dialects.mssql;

import com.intellij.sql.dialects.SqlTypeSystem;

/** SQL Server's types, as the type system reads them. */
public class MsTypeSystem extends SqlTypeSystem {
  public static final MsTypeSystem INSTANCE = new MsTypeSystem();

  private MsTypeSystem() {
    super(MsDialect.INSTANCE);
  }
}
