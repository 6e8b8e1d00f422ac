package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the MariaDB model. */
public interface MariaForeignKey extends MysqlBaseForeignKey {
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

}
