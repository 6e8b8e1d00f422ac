/*
 * Narrows a MySQL schema's root to its parent cast to MysqlRoot, and its tables, views, routines
 * and events to named families of MySQL types, so callers need no casts.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the MySQL model. */
public interface MysqlSchema extends MysqlBaseSchema {
  default @Nullable MysqlRoot getRoot() {
    // A null parent gives null; a parent of another type throws.
    return (MysqlRoot)getParent();
  }

  @Override
  @NotNull ModNamingFamily<? extends MysqlTable> getTables();
  @Override
  @NotNull ModNamingFamily<? extends MysqlView> getViews();
  @Override
  @NotNull ModNamingFamily<? extends MysqlRoutine> getRoutines();
  @Override
  @NotNull ModNamingFamily<? extends MysqlEvent> getEvents();
}
