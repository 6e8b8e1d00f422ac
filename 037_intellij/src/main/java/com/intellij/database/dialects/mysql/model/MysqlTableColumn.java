package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the MySQL model. */
public interface MysqlTableColumn extends MysqlBaseTableColumn {
  default @Nullable MysqlTable getTable() {
    return (MysqlTable)getParent();
  }

}
