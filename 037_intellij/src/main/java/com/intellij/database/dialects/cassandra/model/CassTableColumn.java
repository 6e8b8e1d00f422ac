/*
 * Describes a column of a Cassandra table: it adds a static-column flag, also reachable as a meta
 * property, and setters for the computed and auto-increment flags.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra table's column. */
public interface CassTableColumn extends BasicModTableColumn {
  BasicMetaProperty<Boolean> STATIC_COLUMN =
    BasicMetaProperty.of("staticColumn", CassTableColumn.class, "isStaticColumn", CassTableColumn.class, "setStaticColumn", boolean.class);

  void setComputed(boolean newValue);
  void setAutoInc(boolean newValue);
  boolean isStaticColumn();
  void setStaticColumn(boolean newValue);

  /**
   * A null parent yields null; a parent that is not a CassTable makes the cast throw
   * ClassCastException.
   */
  default @Nullable CassTable getTable() {
    return (CassTable)getParent();
  }
}
