/*
 * Declares the H2 foreign key, reached through its H2Table parent. It adds only a disabled flag to
 * the basic foreign key.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the H2 model. */
public interface H2ForeignKey extends BasicModForeignKey {
  /**
   * This is an unchecked cast: null stays null, and a parent that is not a table throws
   * ClassCastException.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
}
