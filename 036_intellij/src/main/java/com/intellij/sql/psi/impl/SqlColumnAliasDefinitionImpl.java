package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column's name in an alias list, with the type it gives the column where it gives one (`AS t(a int)`). */
public class SqlColumnAliasDefinitionImpl extends SqlDefinitionImpl implements SqlColumnAliasDefinition {
  public SqlColumnAliasDefinitionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    SqlTypeElement typeElement = findChildByClass(SqlTypeElement.class);
    return typeElement == null ? SqlType.UNKNOWN : typeElement.findSqlType();
  }

  @Override
  public @NotNull DataType getDataType() {
    return getSqlType().getDataType();
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
