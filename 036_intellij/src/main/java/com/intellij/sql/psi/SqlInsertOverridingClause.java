package com.intellij.sql.psi;

/** OVERRIDING SYSTEM VALUE / OVERRIDING USER VALUE of an INSERT: the values given for identity columns are taken. */
public interface SqlInsertOverridingClause extends SqlClause {
}
