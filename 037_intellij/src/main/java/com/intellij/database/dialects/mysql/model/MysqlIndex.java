/*
 * Gives a MySQL index its typed table: the parent cast to MysqlTable, or null without a parent.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import org.jetbrains.annotations.Nullable;

/** An index of the MySQL model. */
public interface MysqlIndex extends MysqlBaseIndex {
  default @Nullable MysqlTable getTable() {
    return (MysqlTable)getParent();
  }

}
