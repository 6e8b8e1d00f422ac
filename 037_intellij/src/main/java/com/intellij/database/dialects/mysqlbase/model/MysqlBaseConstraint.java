package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModConstraint;
import org.jetbrains.annotations.Nullable;

/** A key or foreign key of a table. */
public interface MysqlBaseConstraint extends BasicModConstraint {
  /** The table of the key. */
  default @Nullable MysqlBaseTable getTable() {
    return (MysqlBaseTable)getParent();
  }
}
