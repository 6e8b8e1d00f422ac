/*
 * Declares the MariaDB trigger on the MySQL-family base; its table is the parent cast to
 * MariaTable.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import org.jetbrains.annotations.Nullable;

/** A trigger of the MariaDB model. */
public interface MariaTrigger extends MysqlBaseTrigger {
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

}
