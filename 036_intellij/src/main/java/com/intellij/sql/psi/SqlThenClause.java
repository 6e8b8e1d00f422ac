package com.intellij.sql.psi;

/** The THEN branch of an IF. */
public interface SqlThenClause extends SqlClause {
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<SqlElement> getBody();
}
