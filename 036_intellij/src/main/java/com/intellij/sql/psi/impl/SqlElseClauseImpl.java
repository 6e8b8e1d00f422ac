package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElseClause;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** The ELSE branch of an IF or CASE: what follows the keyword. */
public class SqlElseClauseImpl extends SqlClauseImpl implements SqlElseClause {
  public SqlElseClauseImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull JBIterable<SqlElement> getBody() {
    return SqlImplUtil.sqlChildren(this).filter(SqlElement.class);
  }
}
