package com.intellij.sql.psi;

/** A data type as written in SQL text. */
public interface SqlTypeElement extends SqlCompositeElement {
}
