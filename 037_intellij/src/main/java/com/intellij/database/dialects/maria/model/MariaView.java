/*
 * Declares the MariaDB view under a MariaDB schema, with its columns narrowed to a positioning
 * family of MariaViewColumn; a detached view has no schema.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the MariaDB model. */
public interface MariaView extends MysqlBaseView {
  @Override
  default @Nullable MariaSchema getSchema() {
    return (MariaSchema)getParent();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends MariaViewColumn> getColumns();
}
