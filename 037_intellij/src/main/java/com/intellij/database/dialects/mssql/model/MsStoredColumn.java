/*
 * Gathers the column properties shared by table columns and table-type columns: the hidden, sparse
 * and column-set flags and the name of a default constraint. MsTableColumn and MsTableTypeColumn
 * both extend it and add nothing of their own.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a table or table type. */
public interface MsStoredColumn extends BasicModLikeColumn, MsExtendedPropertiesHolder {
  /**
   * Each flag here is a primitive boolean and so has no unknown or null state.
   */
  BasicMetaProperty<Boolean> HIDDEN =
    BasicMetaProperty.of("hidden", MsStoredColumn.class, "isHidden", MsStoredColumn.class, "setHidden", boolean.class);
  boolean isHidden();
  void setHidden(boolean hidden);
  BasicMetaProperty<Boolean> SPARSE =
    BasicMetaProperty.of("sparse", MsStoredColumn.class, "isSparse", MsStoredColumn.class, "setSparse", boolean.class);
  boolean isSparse();
  void setSparse(boolean sparse);
  BasicMetaProperty<Boolean> COLUMN_SET =
    BasicMetaProperty.of("columnSet", MsStoredColumn.class, "isColumnSet", MsStoredColumn.class, "setColumnSet", boolean.class);
  boolean isColumnSet();
  void setColumnSet(boolean columnSet);
  /**
   * Only the constraint's name is kept, as a nullable string, not a reference to the constraint
   * element.
   */
  BasicMetaProperty<String> DEFAULT_CONSTRAINT_NAME =
    BasicMetaProperty.of("defaultConstraintName", MsStoredColumn.class, "getDefaultConstraintName", MsStoredColumn.class, "setDefaultConstraintName", String.class);
  @Nullable String getDefaultConstraintName();
  void setDefaultConstraintName(@Nullable String defaultConstraintName);
}
