/*
 * Narrows a MySQL view's schema to its parent cast to MysqlSchema and its columns to a positioned,
 * named family of MySQL view columns.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the MySQL model. */
public interface MysqlView extends MysqlBaseView {
  @Override
  default @Nullable MysqlSchema getSchema() {
    return (MysqlSchema)getParent();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlViewColumn> getColumns();
}
