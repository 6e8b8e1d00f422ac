/*
 * Gives a MySQL key its typed table: the parent cast to MysqlTable, or null without a parent.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;
import org.jetbrains.annotations.Nullable;

/** A key of the MySQL model. */
public interface MysqlKey extends MysqlBaseKey {
  default @Nullable MysqlTable getTable() {
    return (MysqlTable)getParent();
  }

}
