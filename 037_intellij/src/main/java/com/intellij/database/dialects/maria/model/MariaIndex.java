/*
 * Declares the MariaDB index on the MySQL-family base; its table is the parent cast to MariaTable.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import org.jetbrains.annotations.Nullable;

/** An index of the MariaDB model. */
public interface MariaIndex extends MysqlBaseIndex {
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

}
