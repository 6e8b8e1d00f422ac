package com.intellij.sql.psi;

/** A column's name in a row source's alias list (`AS t(a, b)`). */
public interface SqlColumnAliasDefinition extends SqlTypedDefinition {
}
