/*
 * A SQLite virtual-table column that reaches its virtual table through its parent and can be set
 * computed.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A virtual table column of the SQLite model. */
public interface SqliteVirtualTableColumn extends SqliteLikeColumn, BasicModTableOrViewColumn {
  default @Nullable SqliteVirtualTable getVirtualTable() {
    // Unchecked cast of the parent.
    return (SqliteVirtualTable)getParent();
  }

  void setComputed(boolean computed);
}
