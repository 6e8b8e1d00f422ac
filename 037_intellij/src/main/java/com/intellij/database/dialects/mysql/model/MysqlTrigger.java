/*
 * Gives a MySQL trigger its typed table: the parent cast to MysqlTable, or null without a parent.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import org.jetbrains.annotations.Nullable;

/** A trigger of the MySQL model. */
public interface MysqlTrigger extends MysqlBaseTrigger {
  default @Nullable MysqlTable getTable() {
    return (MysqlTable)getParent();
  }

}
