/*
 * Declares the HSQLDB foreign key: a disabled flag and a table obtained by casting the parent.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import org.jetbrains.annotations.Nullable;

/** A foreign key of the HSQLDB model. */
public interface HsqlForeignKey extends BasicModForeignKey {
  /**
   * A null parent gives null.
   */
  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean value);
}
