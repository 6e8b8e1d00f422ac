package com.intellij.sql.psi;

/** A WHEN branch of an exception handler. */
public interface SqlExceptionWhenClause extends SqlClause {
}
