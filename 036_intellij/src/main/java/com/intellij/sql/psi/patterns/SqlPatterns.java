package com.intellij.sql.psi.patterns;

/** The class whose static methods make the patterns of SQL injection places; no part calls one of them. */
public final class SqlPatterns {
  private SqlPatterns() {
  }
}
