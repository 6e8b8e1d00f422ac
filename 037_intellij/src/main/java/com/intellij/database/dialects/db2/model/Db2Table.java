/*
 * Describes a Db2 table. It combines trigger-target and basic table behaviour with child families
 * for triggers, columns, indices, keys, foreign keys and checks. Its meta constants bind system,
 * temporary, partitioning, clustering, column-organized, page-free and check-name properties to
 * accessors by string name. Its schema is found by casting the parent.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A table of the Db2 model. */
public interface Db2Table extends Db2TriggerTarget, BasicTable {
  BasicMetaProperty<Db2TableClustering> CLUSTERING =
    BasicMetaProperty.of("clustering", Db2Table.class, "getClustering", Db2Table.class, "setClustering", Db2TableClustering.class);
  /**
   * List.class is passed as the value class because the generic List of String has no class
   * literal of its own. The type argument keeps the element type for callers.
   */
  BasicMetaProperty<List<String>> CLUSTERING_INDEX_NAMES =
    BasicMetaProperty.of("clusteringIndexNames", Db2Table.class, "getClusteringIndexNames", Db2Table.class, "setClusteringIndexNames", List.class);
  BasicMetaProperty<Boolean> COLUMN_ORGANIZED =
    BasicMetaProperty.of("columnOrganized", Db2Table.class, "isColumnOrganized", Db2Table.class, "setColumnOrganized", boolean.class);
  /**
   * The page free percentage is a primitive int, bound with int.class under an Integer type
   * argument.
   */
  BasicMetaProperty<Integer> PAGE_FREE_PERCENTAGE =
    BasicMetaProperty.of("pageFreePercentage", Db2Table.class, "getPageFreePercentage", Db2Table.class, "setPageFreePercentage", int.class);
  BasicMetaProperty<Db2PartitionMode> PARTITION_MODE =
    BasicMetaProperty.of("partitionMode", Db2Table.class, "getPartitionMode", Db2Table.class, "setPartitionMode", Db2PartitionMode.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", Db2Table.class, "isSystem", Db2Table.class, "setSystem", boolean.class);

  @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers();
  /**
   * Columns sit in a positioning naming family, unlike the other child families, which are plain
   * naming families.
   */
  @NotNull ModPositioningNamingFamily<? extends Db2TableColumn> getColumns();
  @NotNull ModNamingFamily<? extends Db2Index> getIndices();
  @NotNull ModNamingFamily<? extends Db2Key> getKeys();
  @NotNull ModNamingFamily<? extends Db2ForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends Db2Check> getChecks();
  boolean isSystem();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  @Nullable Db2PartitionMode getPartitionMode();
  void setPartitionMode(@Nullable Db2PartitionMode partitionMode);
  boolean isColumnOrganized();
  void setColumnOrganized(boolean columnOrganized);
  @Nullable Db2TableClustering getClustering();
  void setClustering(@Nullable Db2TableClustering clustering);
  /**
   * The getter is non-null, while the list setter accepts null.
   */
  @NotNull List<String> getClusteringIndexNames();
  void setClusteringIndexNames(@Nullable List<String> clusteringIndexNames);
  /**
   * The varargs overload lets callers pass names directly, and a call with no arguments passes an
   * empty array. A bare null literal matches both overloads and does not compile, so it needs a
   * cast to pick one.
   */
  void setClusteringIndexNames(String... clusteringIndexNames);
  int getPageFreePercentage();
  void setPageFreePercentage(int pageFreePercentage);
  /**
   * The property name in RCT_CHECK_NAME is rCTCheckName, keeping the upper-case run after a
   * lower-cased first letter, to match getRCTCheckName.
   */
  @Nullable String getRCTCheckName();
  void setRCTCheckName(@Nullable String rCTCheckName);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", Db2Table.class, "isTemporary", Db2Table.class, "setTemporary", boolean.class);
  BasicMetaProperty<String> RCT_CHECK_NAME =
    BasicMetaProperty.of("rCTCheckName", Db2Table.class, "getRCTCheckName", Db2Table.class, "setRCTCheckName", String.class);

  /**
   * Casts the parent to Db2Schema, so a null parent gives null and any other parent type throws
   * ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
