package com.intellij.sql.psi;

import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;

/** A composite node of the SQL code model: it knows its dialect and its presentable name. */
public interface SqlCompositeElement extends SqlElement {
  @Override
  @NotNull SqlLanguageDialect getLanguage();

  String getName();

  /** Calls the visitor's visit of the element's own kind. */
  void accept(SqlVisitor visitor);
}
