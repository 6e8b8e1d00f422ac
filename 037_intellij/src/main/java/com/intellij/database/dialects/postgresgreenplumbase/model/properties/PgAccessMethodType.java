package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/** The type of an access method: for indexes or for tables. */
public enum PgAccessMethodType {
  INDEX, TABLE
}
