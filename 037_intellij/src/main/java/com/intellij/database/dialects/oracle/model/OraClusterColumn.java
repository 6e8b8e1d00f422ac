/*
 * Declares a cluster key column with a sorted flag of its own and the typed element's data type
 * descriptor.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a cluster's key of the Oracle model. */
public interface OraClusterColumn extends BasicModLikeColumn {
  /**
   * The very same descriptor object as BasicModTypedElement.DATA_TYPE, reachable under this
   * interface.
   */
  BasicMetaProperty<com.intellij.database.model.DataType> DATA_TYPE = BasicModTypedElement.DATA_TYPE;
  BasicMetaProperty<Boolean> SORTED =
    BasicMetaProperty.of("sorted", OraClusterColumn.class, "isSorted", OraClusterColumn.class, "setSorted", boolean.class);

  boolean isSorted();
  void setSorted(boolean sorted);
}
