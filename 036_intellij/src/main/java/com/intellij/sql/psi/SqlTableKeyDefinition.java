package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** A key's definition (PRIMARY KEY (a, b), UNIQUE ...), with the columns it names. */
public interface SqlTableKeyDefinition extends SqlDefinition {
  @Nullable SqlReferenceList getColumnsList();
}
