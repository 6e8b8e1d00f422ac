/*
 * Modifiable table-like object.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModLikeTable extends BasicLikeTable, BasicModNamedElement {
  /**
   * Returns the modifiable family, so the columns can be changed.
   */
  @Override
  @NotNull ModNamingFamily<? extends BasicModLikeColumn> getColumns();
}
