package com.intellij.sql.psi;

import com.intellij.database.model.DasColumn;
import org.jetbrains.annotations.Nullable;

/** A column's definition in CREATE TABLE or ALTER TABLE ... ADD: a typed definition that is a column. */
public interface SqlColumnDefinition extends SqlTypedDefinition, DasColumn {
  /** The primary key declared with the column (name type PRIMARY KEY), if any. */
  @Nullable SqlTableKeyDefinition getPrimaryKey();
}
