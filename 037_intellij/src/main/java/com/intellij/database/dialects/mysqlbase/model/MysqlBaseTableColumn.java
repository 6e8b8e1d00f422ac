/*
 * Describes a table column, adding auto-increment and computed flags, a non-null column kind, an
 * on-update expression and a collation.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.ColumnKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a table. */
public interface MysqlBaseTableColumn extends MysqlBaseLikeColumn, BasicModTableColumn {
  /**
   * The getter string is getOnUpdate_2 while the setter string is setOnUpdate, matching the
   * accessors below; renaming either accessor means changing its string here too.
   */
  BasicMetaProperty<String> ON_UPDATE =
    BasicMetaProperty.of("onUpdate", MysqlBaseTableColumn.class, "getOnUpdate_2", MysqlBaseTableColumn.class, "setOnUpdate", String.class);
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", MysqlBaseTableColumn.class, "getCollation", MysqlBaseTableColumn.class, "setCollation", String.class);
  BasicMetaProperty<ColumnKind> COLUMN_KIND =
    BasicMetaProperty.of("columnKind", MysqlBaseTableColumn.class, "getColumnKind", MysqlBaseTableColumn.class, "setColumnKind", ColumnKind.class);

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  /**
   * Column kind is non-null for both reading and writing, so every column must hold some
   * ColumnKind value.
   */
  @NotNull ColumnKind getColumnKind();
  void setColumnKind(@NotNull ColumnKind v);
  @Nullable String getOnUpdate_2();
  void setOnUpdate(@Nullable String v);
  @Nullable String getCollation();
  void setCollation(@Nullable String v);
}
