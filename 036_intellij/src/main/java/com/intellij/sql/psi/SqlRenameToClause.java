package com.intellij.sql.psi;

/** The RENAME TO clause of an ALTER statement: the object's new name. */
public interface SqlRenameToClause extends SqlClause, SqlDefinition {
}
