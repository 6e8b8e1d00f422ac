/*
 * Declares the index of a generic table: its filter condition, its clustering flag, and its column
 * names, which are set as a list that may be null.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModIndex;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/** An index of a generic table. */
public interface GenericIndex extends BasicModIndex {
  /**
   * Casts the parent, so an index must sit under a GenericTable; any other parent makes this throw
   * ClassCastException.
   */
  default @NotNull GenericTable getTable() {
    return (GenericTable)getParent();
  }

  @Nullable String getCondition();
  void setCondition(@Nullable String x);
  boolean isClustering();
  void setClustering(boolean x);
  void setColNames(@Nullable List<String> x);
}
