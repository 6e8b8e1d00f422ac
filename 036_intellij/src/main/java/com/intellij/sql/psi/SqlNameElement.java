package com.intellij.sql.psi;

/** The name part of an SQL element: an identifier or a reference. */
public interface SqlNameElement extends SqlCompositeElement, com.intellij.psi.PsiNamedElement {
  @Override
  String getName();

  boolean isQuotedIdentifier();

  /** Whether the name is written as a plain (unquoted) identifier. */
  boolean isPlainIdentifier();
}
