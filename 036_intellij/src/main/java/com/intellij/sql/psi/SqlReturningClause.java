package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A DML statement's RETURNING clause: the values it gives back. */
public interface SqlReturningClause extends SqlClause {
  /** The type of the rows it gives back; null where it names no value. */
  @Nullable SqlType getSqlType();
}
