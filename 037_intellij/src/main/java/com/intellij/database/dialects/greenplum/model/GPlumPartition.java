/*
 * Describes one Greenplum partition: its kind, range bounds with their inclusivity, its step, its
 * list values and a default flag. Its parent partition is not stored on it; getParentPartition
 * derives it from the owning local table's partition tree and that table's partition family.
 */
package com.intellij.database.dialects.greenplum.model;

import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionKind;
import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionTree;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A partition of a stored table: a range (start, end, every) or a list of values; its parent partition comes from the table's partition tree. */
public interface GPlumPartition extends BasicModNamedElement, BasicModIdentifiedElement {
  @NotNull GPlumPartitionKind getPartitionKind();
  void setPartitionKind(@NotNull GPlumPartitionKind partitionKind);
  @Nullable String getStartValue();
  void setStartValue(@Nullable String startValue);
  boolean isStartInclusive();
  void setStartInclusive(boolean startInclusive);
  @Nullable String getEndValue();
  void setEndValue(@Nullable String endValue);
  boolean isEndInclusive();
  void setEndInclusive(boolean endInclusive);
  @Nullable String getEveryValue();
  void setEveryValue(@Nullable String everyValue);
  @Nullable String getValues();
  void setValues(@Nullable String values);
  boolean isDefaultPartition();
  void setDefaultPartition(boolean defaultPartition);

  /**
   * Uses a pattern match rather than a cast, so a parent other than a GPlumLocalTable yields null
   * instead of throwing.
   */
  default @Nullable GPlumLocalTable getLocalTable() {
    return getParent() instanceof GPlumLocalTable t ? t : null;
  }

  /**
   * Each step passes its absence along: no table gives no tree, no tree gives NO_PARENT, and
   * NO_PARENT gives null, so the table is non-null wherever the final lookup runs. For a partition
   * with object id 17 whose tree maps 17 to 12, the result is the table's partition looked up by
   * object id 12.
   */
  default @Nullable GPlumPartition getParentPartition() {
    GPlumLocalTable table = getLocalTable();
    GPlumPartitionTree tree = table == null ? null : table.getPartitionsTree();
    long parent = tree == null ? GPlumPartitionTree.NO_PARENT : tree.getParent(getObjectId());
    return parent == GPlumPartitionTree.NO_PARENT ? null : table.getPartitions().getByObjectId(parent);
  }
}
