/*
 * Declares a column of an external table, with a partition key order registered as its one
 * metadata constant. It also has accessors for the computed, auto-increment and sequence identity
 * properties. The owning table is the parent, cast.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** An external table column of the Redshift model. */
public interface RsExternalTableColumn extends BasicModTableColumn {
  BasicMetaProperty<Integer> PARTITION_KEY_ORDER =
    BasicMetaProperty.of("partitionKeyOrder", RsExternalTableColumn.class, "getPartitionKeyOrder", RsExternalTableColumn.class, "setPartitionKeyOrder", int.class);

  void setComputed(boolean computed);
  void setAutoInc(boolean autoInc);
  /**
   * The partition key order is a primitive int, so it has no absent state at this level.
   */
  int getPartitionKeyOrder();
  void setPartitionKeyOrder(int partitionKeyOrder);
  boolean isAutoInc();
  @Nullable SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  default @Nullable RsExternalTable getExternalTable() {
    // A null parent yields null; another parent type throws ClassCastException.
    return (RsExternalTable)getParent();
  }
}
