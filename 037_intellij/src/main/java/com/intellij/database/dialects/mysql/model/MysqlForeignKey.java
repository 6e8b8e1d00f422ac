package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the MySQL model. */
public interface MysqlForeignKey extends MysqlBaseForeignKey {
  default @Nullable MysqlTable getTable() {
    return (MysqlTable)getParent();
  }

}
