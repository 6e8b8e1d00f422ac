/*
 * Gives a MySQL collation its typed root: the parent cast to MysqlRoot, or null without a parent;
 * a parent of another type throws.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import org.jetbrains.annotations.Nullable;

/** A collation of the MySQL model. */
public interface MysqlCollation extends MysqlBaseCollation {
  default @Nullable MysqlRoot getRoot() {
    return (MysqlRoot)getParent();
  }

}
