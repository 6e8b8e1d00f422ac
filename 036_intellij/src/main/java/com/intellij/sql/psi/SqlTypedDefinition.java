package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/** A definition with a type: a column, a variable, a parameter, a type. */
public interface SqlTypedDefinition extends SqlDefinition, com.intellij.database.model.DasTypedObject {
  /** The definition's type; {@link SqlType#UNKNOWN} where it names none. */
  @NotNull SqlType getSqlType();
}
