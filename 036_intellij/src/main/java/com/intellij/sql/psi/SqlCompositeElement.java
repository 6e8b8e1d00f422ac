package com.intellij.sql.psi;

/** A composite node of the SQL code model: it knows its presentable name (its language is its dialect). */
public interface SqlCompositeElement extends SqlElement {
  String getName();

  /** Calls the visitor's visit of the element's own kind. */
  void accept(SqlVisitor visitor);
}
