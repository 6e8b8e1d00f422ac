package com.intellij.sql.psi;

/** A clause of a statement (FROM, WHERE, INTO, ...). */
public interface SqlClause extends SqlCompositeElement {
}
