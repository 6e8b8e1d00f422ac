package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** The list of names a row source's alias gives its columns (`AS t(a, b)`). */
public class SqlColumnAliasListImpl extends SqlClauseImpl {
  public SqlColumnAliasListImpl(@NotNull IElementType type) {
    super(type);
  }

  /** The names given, in order. */
  public @NotNull List<SqlDefinition> getColumnAliasList() {
    return SqlImplUtil.sqlChildren(this).filter(SqlDefinition.class).toList();
  }

  /** The type the alias gives its column: the one it declares, else unknown. */
  public @NotNull SqlType getAliasedSqlType(@NotNull SqlDefinition alias) {
    return alias instanceof SqlTypedDefinition ? ((SqlTypedDefinition)alias).getSqlType() : SqlType.UNKNOWN;
  }
}
