package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** The parenthesized list of a table's columns and constraints in CREATE TABLE. */
public class SqlTableElementListImpl extends SqlClauseImpl {
  public SqlTableElementListImpl(@NotNull IElementType type) {
    super(type);
  }
}
