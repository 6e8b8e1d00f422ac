package com.intellij.sql.psi;

/** All the SQL element types in one place: the tokens and the composite nodes. */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
}
