/*
 * Models a Cassandra secondary index on a table. It adds class name, custom flag, options and
 * index columns to the basic index as meta properties, alongside condition and clustering
 * accessors.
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

/** A Cassandra secondary index. */
public interface CassIndex extends BasicModIndex {
  BasicMetaProperty<String> CLASS_NAME =
    BasicMetaProperty.of("className", CassIndex.class, "getClassName", CassIndex.class, "setClassName", String.class);
  /**
   * The column list property is registered under the name columns but is read through
   * getColumns_2, with the raw List.class as its value class.
   */
  BasicMetaProperty<List<IndexColumn>> COLUMNS =
    BasicMetaProperty.of("columns", CassIndex.class, "getColumns_2", CassIndex.class, "setColumns", List.class);
  BasicMetaProperty<Boolean> CUSTOM =
    BasicMetaProperty.of("custom", CassIndex.class, "isCustom", CassIndex.class, "setCustom", boolean.class);
  BasicMetaProperty<String> OPTIONS =
    BasicMetaProperty.of("options", CassIndex.class, "getOptions", CassIndex.class, "setOptions", String.class);

  @Nullable String getCondition();
  void setCondition(@Nullable String _value);
  boolean isClustering();
  void setClustering(boolean _value);
  @NotNull List<IndexColumn> getColumns_2();
  /**
   * Two setters fill the column list, one taking a nullable list and the other varargs; the getter
   * is declared never to return null.
   */
  void setColumns(@Nullable List<IndexColumn> _value);
  void setColumns(IndexColumn... _value);
  @Nullable String getClassName();
  void setClassName(@Nullable String _value);
  boolean isCustom();
  void setCustom(boolean _value);
  @Nullable String getOptions();
  void setOptions(@Nullable String _value);

  /**
   * Casts the parent to CassTable; a null parent gives null, and any parent that is not a
   * CassTable throws ClassCastException.
   */
  default @Nullable CassTable getTable() {
    return (CassTable)getParent();
  }
}
