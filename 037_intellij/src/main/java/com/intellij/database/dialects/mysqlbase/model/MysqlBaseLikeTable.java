/*
 * Common ground of tables and views: narrows the column family to MysqlBaseLikeColumn and adds a
 * system flag, whose descriptor is declared on MysqlBaseTable.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.basic.BasicSchemaObject;

/** A table or a view of a schema. */
public interface MysqlBaseLikeTable extends BasicModTableOrView, BasicSchemaObject {
  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlBaseLikeColumn> getColumns();

  boolean isSystem();

  void setSystem(boolean system);
}
