package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the MariaDB model. */
public interface MariaTableColumn extends MysqlBaseTableColumn {
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

}
