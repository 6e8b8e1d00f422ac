package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column of the Oracle model: an identity column is generated always or by default (on null). */
public interface OraTableColumn extends BasicModTableColumn {
  BasicMetaProperty<Boolean> DEFAULT_ON_NULL =
    BasicMetaProperty.of("defaultOnNull", OraTableColumn.class, "isDefaultOnNull", OraTableColumn.class, "setDefaultOnNull", boolean.class);

  boolean isDefaultOnNull();
  void setDefaultOnNull(boolean defaultOnNull);

  /** The name of its table. */
  default @NotNull String getTableName() {
    return getParent() == null ? "" : getParent().getName();
  }
}
