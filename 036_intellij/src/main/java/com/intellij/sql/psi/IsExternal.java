package com.intellij.sql.psi;

/** Marks a node or node type that a tool outside SQL reads (a console's meta command): kept as it is written. */
public interface IsExternal {
}
