/*
 * Models a Cassandra materialized view as a table-like object that is also a table or view and is
 * source aware. It names its base table and keeps its where clause as text. It has its own column
 * type and carries status, error, system and temporary flags.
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

/** A Cassandra materialized view. */
public interface CassMatView extends CassLikeTable, BasicModTableOrView, BasicModSourceAware {
  /**
   * Narrows the column family from CassLikeTable to CassMatViewColumn, whose getMatView reads the
   * parent back as this type.
   */
  @NotNull ModPositioningNamingFamily<? extends CassMatViewColumn> getColumns();
  /**
   * The base table is held by name as nullable text, not as a reference to a table element.
   */
  BasicMetaProperty<String> BASE_TABLE_NAME =
    BasicMetaProperty.of("baseTableName", CassMatView.class, "getBaseTableName", CassMatView.class, "setBaseTableName", String.class);
  BasicMetaProperty<String> WHERE_CLAUSE =
    BasicMetaProperty.of("whereClause", CassMatView.class, "getWhereClause", CassMatView.class, "setWhereClause", String.class);

  ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean newValue);
  void setObfuscated(boolean newValue);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean newValue);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errorList);
  boolean isSystem();
  void setSystem(boolean newValue);
  boolean isTemporary();
  void setTemporary(boolean newValue);
  @Nullable String getWhereClause();
  void setWhereClause(@Nullable String newValue);
  @Nullable String getBaseTableName();
  void setBaseTableName(@Nullable String newValue);
}
