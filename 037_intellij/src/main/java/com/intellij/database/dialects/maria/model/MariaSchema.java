/*
 * Declares the MariaDB schema under the root. It narrows the inherited families of tables, views,
 * routines and events to their MariaDB types.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the MariaDB model. */
public interface MariaSchema extends MysqlBaseSchema {
  /**
   * A detached schema gives null; a parent that is not a MariaRoot throws ClassCastException.
   */
  default @Nullable MariaRoot getRoot() {
    return (MariaRoot)getParent();
  }

  @Override
  @NotNull ModNamingFamily<? extends MariaTable> getTables();
  @Override
  @NotNull ModNamingFamily<? extends MariaView> getViews();
  @Override
  @NotNull ModNamingFamily<? extends MariaRoutine> getRoutines();
  @Override
  @NotNull ModNamingFamily<? extends MariaEvent> getEvents();
}
