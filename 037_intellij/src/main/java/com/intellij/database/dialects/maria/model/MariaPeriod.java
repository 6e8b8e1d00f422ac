/*
 * Declares the MariaDB period element on a table. It names the start and end columns that bound
 * it, and both names are meta properties.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A period of a MariaDB table (a pair of its columns that bound a time span). */
public interface MariaPeriod extends BasicModNamedElement {
  /**
   * Meta property for the end column name, stored as a name rather than as a link to the column.
   */
  BasicMetaProperty<String> END_COLUMN_NAME =
    BasicMetaProperty.of("endColumnName", MariaPeriod.class, "getEndColumnName", MariaPeriod.class, "setEndColumnName", String.class);
  /**
   * Meta property for the start column name, a nullable String like the end one.
   */
  BasicMetaProperty<String> START_COLUMN_NAME =
    BasicMetaProperty.of("startColumnName", MariaPeriod.class, "getStartColumnName", MariaPeriod.class, "setStartColumnName", String.class);

  /**
   * A detached period gives null; a parent that is not a MariaTable throws ClassCastException.
   */
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

  @Nullable String getStartColumnName();
  void setStartColumnName(@Nullable String startColumnName);
  @Nullable String getEndColumnName();
  void setEndColumnName(@Nullable String endColumnName);
}
