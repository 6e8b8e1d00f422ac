package com.intellij.sql.psi;

/** The ELSE branch of an IF or CASE. */
public interface SqlElseClause extends SqlClause {
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<SqlElement> getBody();
}
