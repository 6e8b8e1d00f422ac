/*
 * Declares the MariaDB routine argument on the MySQL-family base; its routine is the parent cast
 * to MariaRoutine.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the MariaDB model. */
public interface MariaArgument extends MysqlBaseArgument {
  default @Nullable MariaRoutine getRoutine() {
    return (MariaRoutine)getParent();
  }

}
