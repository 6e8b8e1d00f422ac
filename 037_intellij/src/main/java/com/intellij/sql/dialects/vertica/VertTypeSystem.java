package com.intellij.sql.dialects.vertica;

import com.intellij.sql.dialects.SqlTypeSystem;

/** Vertica's types, as the type system reads them. */
public class VertTypeSystem extends SqlTypeSystem {
  public static final VertTypeSystem INSTANCE = new VertTypeSystem();

  private VertTypeSystem() {
    super(VertDialect.INSTANCE);
  }
}
