package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the MariaDB model. */
public interface MariaViewColumn extends MysqlBaseViewColumn {
  default @Nullable MariaView getView() {
    return (MariaView)getParent();
  }

}
