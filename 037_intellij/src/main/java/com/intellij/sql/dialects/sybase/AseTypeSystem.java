package com.intellij.sql.dialects.sybase;

import com.intellij.sql.dialects.SqlTypeSystem;

/** Sybase ASE's types, as the type system reads them. */
public class AseTypeSystem extends SqlTypeSystem {
  public static final AseTypeSystem INSTANCE = new AseTypeSystem();

  private AseTypeSystem() {
    super(AseDialect.INSTANCE);
  }
}
