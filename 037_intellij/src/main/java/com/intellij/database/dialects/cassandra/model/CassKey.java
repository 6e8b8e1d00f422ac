/*
 * Models the primary key of a Cassandra table or view. It holds the key columns as a list and an
 * optional underlying index, reached both by name and by meta reference. It also carries flags for
 * the disabled, deferrable and initially deferred states.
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

/** A Cassandra table's or view's primary key. */
public interface CassKey extends BasicModKey {
  /**
   * Reference descriptor from a key to a BasicModIndex, paired with the underlying index name
   * accessors below.
   */
  BasicMetaReference<CassKey, BasicModIndex> UNDERLYING_INDEX_REF = new BasicMetaReference<>();
  BasicMetaProperty<List<CassKeyColumn>> COLUMNS =
    BasicMetaProperty.of("columns", CassKey.class, "getColumns", CassKey.class, "setColumns", List.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean deferred);
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String indexName);
  void setColumns(@Nullable List<CassKeyColumn> columns);
  void setColumns(CassKeyColumn... columns);
  @NotNull List<CassKeyColumn> getColumns();

  /**
   * Overrides the basic accessor to return the parent as a CassLikeTable; a null parent gives
   * null.
   */
  @Override
  default @Nullable CassLikeTable getLikeTable() {
    return (CassLikeTable)getParent();
  }
}
