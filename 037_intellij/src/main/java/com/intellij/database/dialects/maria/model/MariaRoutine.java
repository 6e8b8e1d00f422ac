/*
 * Declares the MariaDB routine under a MariaDB schema. Its arguments are narrowed to a positioning
 * naming family of MariaArgument.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the MariaDB model. */
public interface MariaRoutine extends MysqlBaseRoutine {
  @Override
  default @Nullable MariaSchema getSchema() {
    return (MariaSchema)getParent();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends MariaArgument> getArguments();
}
