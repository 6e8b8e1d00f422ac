/*
 * Declares the MariaDB key on the MySQL-family base, using its parent cast to MariaTable as its
 * table.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;
import org.jetbrains.annotations.Nullable;

/** A key of the MariaDB model. */
public interface MariaKey extends MysqlBaseKey {
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

}
