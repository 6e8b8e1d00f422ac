/*
 * Combines a custom type with a table-like shape, narrowing the columns to MsTableTypeColumn and
 * adding an index family.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table type of a schema: its columns and indices. */
public interface MsTableType extends MsCustomType, BasicModLikeTable {
  /**
   * Same descriptor object as MsAliasType.TYPE_ID.
   */
  BasicMetaProperty<Integer> TYPE_ID = MsAliasType.TYPE_ID;
  @Override
  @NotNull ModPositioningNamingFamily<? extends MsTableTypeColumn> getColumns();
  /**
   * Holds the same MsIndex type as table indices, but MsKey resolves indices only under an
   * MsTable, so keys never reach these.
   */
  @NotNull ModNamingFamily<? extends MsIndex> getIndices();
}
