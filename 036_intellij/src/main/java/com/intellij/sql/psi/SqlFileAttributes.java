package com.intellij.sql.psi;

import com.intellij.openapi.util.Key;

/** Settings that hold from a point of an SQL file on (read with {@link SqlFile#getAttributeAt}). */
public final class SqlFileAttributes {
  /** The text that ends a statement there. */
  public static final Key<String> DELIMITER = Key.create("SQL_DELIMITER");

  private SqlFileAttributes() {
  }
}
