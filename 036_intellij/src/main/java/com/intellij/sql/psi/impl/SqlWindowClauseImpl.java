package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A WINDOW clause of a query: the windows its analytic functions name. */
public class SqlWindowClauseImpl extends SqlClauseImpl {
  public SqlWindowClauseImpl(@NotNull IElementType type) {
    super(type);
  }
}
