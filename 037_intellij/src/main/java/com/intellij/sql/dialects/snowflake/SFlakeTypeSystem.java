package com.intellij.sql.dialects.snowflake;

import com.intellij.sql.dialects.SqlTypeSystem;

/** Snowflake's types, as the type system reads them. */
public class SFlakeTypeSystem extends SqlTypeSystem {
  public static final SFlakeTypeSystem INSTANCE = new SFlakeTypeSystem();

  private SFlakeTypeSystem() {
    super(SFlakeDialect.INSTANCE);
  }
}
