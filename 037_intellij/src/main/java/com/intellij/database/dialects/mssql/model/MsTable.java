/*
 * Narrows a table's child families to SQL Server types: ordered columns, and keys, foreign keys,
 * indices and default constraints kept by name.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.database.model.NameValueType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of a schema. */
public interface MsTable extends BasicModTable, MsTableOrView {
  /**
   * Declared with raw List.class, so the NameValueType element type is known only from the generic
   * declaration.
   */
  BasicMetaProperty<List<NameValueType>> EXTENDED_PROPERTIES =
    BasicMetaProperty.of("extendedProperties", MsTable.class, "getExtendedProperties", MsTable.class, "setExtendedProperties", List.class);
  @Override
  @NotNull ModPositioningNamingFamily<? extends MsTableColumn> getColumns();
  @NotNull ModNamingFamily<? extends MsKey> getKeys();
  @NotNull ModNamingFamily<? extends MsForeignKey> getForeignKeys();
  /**
   * MsKey.getUnderlyingIndex looks its index up here by name, so a key resolves its index only
   * when its parent is an MsTable.
   */
  @NotNull ModNamingFamily<? extends MsIndex> getIndices();
  @NotNull ModNamingFamily<? extends MsDefaultConstraint> getDefaultConstraints();
}
