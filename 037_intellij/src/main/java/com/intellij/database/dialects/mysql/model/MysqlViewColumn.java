package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the MySQL model. */
public interface MysqlViewColumn extends MysqlBaseViewColumn {
  default @Nullable MysqlView getView() {
    return (MysqlView)getParent();
  }

}
