package com.intellij.sql.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

/** A name as written in SQL text, plain or quoted. */
public interface SqlIdentifier extends SqlNameElement, SqlPrefixedElement {
  /** The identifier renamed (quoted where the new name needs it). */
  SqlIdentifier setName(String newElementName) throws IncorrectOperationException;

  /** The name (without quotes). */
  @Override @org.jetbrains.annotations.NotNull String getName();

  /** Neither quoted nor otherwise delimited. */
  boolean isPlainIdentifier();

  /** The name's range in the identifier's text (inside the quotes). */
  TextRange getNameRange();

  /** Quoted or delimited. */
  boolean isQuotedIdentifier();

  /** A variable's prefix written before the name (such as @), else null. */
  @Override @org.jetbrains.annotations.Nullable String getNamePrefix();
}
