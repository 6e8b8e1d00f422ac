package com.intellij.sql.psi;

/** The name part of an SQL element: an identifier or a reference. */
public interface SqlNameElement extends SqlCompositeElement {
  boolean isQuotedIdentifier();
}
