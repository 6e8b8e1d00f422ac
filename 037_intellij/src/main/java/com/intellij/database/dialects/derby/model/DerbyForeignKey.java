/*
 * Declares a Derby foreign key with a disabled flag, owned by a table.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the Derby model. */
public interface DerbyForeignKey extends BasicModForeignKey {
  /**
   * Casts the parent, so an unparented key yields null.
   */
  default @Nullable DerbyTable getTable() {
    return (DerbyTable)getParent();
  }

  boolean isDisabled();
  void setDisabled( boolean disabled);
}
