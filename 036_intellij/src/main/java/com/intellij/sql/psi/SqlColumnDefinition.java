package com.intellij.sql.psi;

import com.intellij.database.model.DasColumn;
import org.jetbrains.annotations.Nullable;

/** A column's definition in CREATE TABLE or ALTER TABLE ... ADD: a typed definition that is a column. */
public interface SqlColumnDefinition extends SqlTypedDefinition, DasColumn {
  /** The primary key declared with the column (name type PRIMARY KEY), if any. */
  @Nullable SqlTableKeyDefinition getPrimaryKey();

  @Override
  default @Nullable String getComment() {
    return DasColumn.super.getComment();
  }

  @Override
  default @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<? extends com.intellij.database.model.DasObject> getDasChildren(
    @Nullable com.intellij.database.model.ObjectKind kind) {
    return DasColumn.super.getDasChildren(kind);
  }

  @Override
  short getPosition();

  @Override
  default @Nullable com.intellij.database.model.DasObject getDasParent() {
    return DasColumn.super.getDasParent();
  }
}
