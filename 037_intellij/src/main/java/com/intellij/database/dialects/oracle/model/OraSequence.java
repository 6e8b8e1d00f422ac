/*
 * Declares an Oracle sequence that may record, by name, the table and column it generates identity
 * values for. getHostTableColumn turns those two names into the column by looking it up in the
 * sequence's own schema.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of the Oracle model; an identity column's is named by its table and column. */
public interface OraSequence extends BasicModSequence, BasicModIdentifiedElement {
  /**
   * Reuses the base sequence's property, so both interfaces share one meta property.
   */
  BasicMetaProperty<com.intellij.database.model.SequenceIdentity> SEQUENCE_IDENTITY = BasicModSequence.SEQUENCE_IDENTITY;
  BasicMetaProperty<String> HOST_TABLE_NAME =
    BasicMetaProperty.of("hostTableName", OraSequence.class, "getHostTableName", OraSequence.class, "setHostTableName", String.class);
  BasicMetaProperty<String> HOST_COLUMN_NAME =
    BasicMetaProperty.of("hostColumnName", OraSequence.class, "getHostColumnName", OraSequence.class, "setHostColumnName", String.class);

  @Nullable String getHostTableName();
  void setHostTableName(@Nullable String hostTableName);
  @Nullable String getHostColumnName();
  void setHostColumnName(@Nullable String hostColumnName);

  /** The identity column it generates the values of. */
  default @Nullable OraTableColumn getHostTableColumn() {
    String table = getHostTableName(), column = getHostColumnName();
    // Both names must be set and the parent must be an OraSchema; otherwise there is nothing to
    // resolve and the result is null.
    if (table == null || column == null || !(getParent() instanceof OraSchema schema)) return null;
    // For host table T and column C, this returns T's column C from this schema, or null if either
    // lookup finds nothing.
    OraTable t = schema.getTables().get(table);
    return t == null ? null : t.getColumns().get(column);
  }
}
