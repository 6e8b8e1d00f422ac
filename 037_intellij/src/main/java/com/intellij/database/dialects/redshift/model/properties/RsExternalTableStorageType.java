package com.intellij.database.dialects.redshift.model.properties;

/** The file format of an external table's data. */
public enum RsExternalTableStorageType {
  UNKNOWN,
  PARQUET,
  TEXTFILE,
  SEQUENCEFILE,
  RCFILE,
  ORC,
  AVRO
}
