package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/** An element of the SQL code model. */
public interface SqlElement extends PsiElement {

  /** Calls the visitor's visit of the element's own kind. */
  void accept(SqlVisitor visitor);

  /** Calls the visitor on each SQL child of the element. */
  void acceptChildren(SqlVisitor visitor);

  /** The element's name, if it has one. */
  @org.jetbrains.annotations.Nullable String getName();
}
