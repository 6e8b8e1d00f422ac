package com.intellij.sql.psi;

/** An ORDER BY clause. */
public interface SqlOrderByClause extends SqlClause {
}
