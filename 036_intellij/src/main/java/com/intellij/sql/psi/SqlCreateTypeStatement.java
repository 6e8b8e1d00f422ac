package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/** CREATE TYPE: a definition of a type, which later text can name. */
public interface SqlCreateTypeStatement extends SqlCreateStatement {
  /** The type defined. */
  @NotNull SqlType getSqlType();
}
