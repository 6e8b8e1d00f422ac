package com.intellij.sql.psi;

/** A query's FOR UPDATE / FOR READ ONLY clause. */
public interface SqlUpdatabilityClause extends SqlClause {
}
