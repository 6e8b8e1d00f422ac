/*
 * Declares a Derby key with disabled and deferral flags and an underlying index. The index is
 * named by text and linked through UNDERLYING_INDEX_REF.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A key of the Derby model. */
public interface DerbyKey extends BasicModKey {
  /**
   * Typed from a key to any model element, and built with no arguments.
   */
  BasicMetaReference<DerbyKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  /**
   * Casts the parent, so an unparented key yields null.
   */
  default @Nullable DerbyTable getTable() {
    return (DerbyTable)getParent();
  }

  String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
}
