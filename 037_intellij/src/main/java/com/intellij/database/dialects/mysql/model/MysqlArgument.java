/*
 * Gives a MySQL argument its typed routine: the parent cast to MysqlRoutine, or null without a
 * parent.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the MySQL model. */
public interface MysqlArgument extends MysqlBaseArgument {
  default @Nullable MysqlRoutine getRoutine() {
    return (MysqlRoutine)getParent();
  }

}
