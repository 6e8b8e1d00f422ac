package com.intellij.database.dialects.redshift.model.properties;

import org.jetbrains.annotations.NotNull;

/** The file format of an external table's data. */
public enum RsExternalTableStorageType {
  UNKNOWN,
  PARQUET,
  TEXTFILE,
  SEQUENCEFILE,
  RCFILE,
  ORC,
  AVRO;

  /** The format as STORED AS names it. */
  public @NotNull String getSqlDefinition() {
    return name();
  }
}
