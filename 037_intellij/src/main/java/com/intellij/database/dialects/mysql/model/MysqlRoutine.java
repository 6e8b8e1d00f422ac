/*
 * Narrows a MySQL routine's schema to its parent cast to MysqlSchema and its arguments to a
 * positioned, named family of MySQL arguments, which MysqlArgument.getRoutine casts back.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the MySQL model. */
public interface MysqlRoutine extends MysqlBaseRoutine {
  @Override
  default @Nullable MysqlSchema getSchema() {
    return (MysqlSchema)getParent();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlArgument> getArguments();
}
