/*
 * Declares a Derby index with a condition and a clustering flag, owned by a table reached through
 * its parent.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModIndex;
import org.jetbrains.annotations.Nullable;

/** An index of the Derby model. */
public interface DerbyIndex extends BasicModIndex {
  /**
   * A parent that is not a table throws ClassCastException, and no parent yields null.
   */
  default @Nullable DerbyTable getTable() {
    return (DerbyTable)getParent();
  }

  @Nullable String getCondition();
  void setCondition(@Nullable String _condition);
  boolean isClustering();
  void setClustering(boolean _clustering);
}
