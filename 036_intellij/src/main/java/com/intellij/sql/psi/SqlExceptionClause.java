package com.intellij.sql.psi;

/** The EXCEPTION part of a block: its handlers. */
public interface SqlExceptionClause extends SqlClause {
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<SqlExceptionHandler> getHandlers();
}
