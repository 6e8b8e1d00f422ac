package com.intellij.sql.psi;

/** WITH [RECURSIVE] name AS (query), ...: the common table expressions a query names. */
public interface SqlWithClause extends SqlClause {
  boolean isRecursive();
}
