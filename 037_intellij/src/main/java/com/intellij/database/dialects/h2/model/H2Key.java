/*
 * Declares the H2 key constraint of an H2Table. It can name an underlying index both as a nullable
 * string and through UNDERLYING_INDEX_REF, and it adds disabled, deferrable and initially-deferred
 * flags.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A key of the H2 model. */
public interface H2Key extends BasicModKey {
  /**
   * Unlike the property descriptors elsewhere, this reference descriptor is built with no name or
   * accessor strings. It is typed from H2Key to a BasicModElement target.
   */
  BasicMetaReference<H2Key, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  /**
   * An unchecked cast of the parent: null gives null, and a parent that is not a table throws
   * ClassCastException.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
  }

  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
}
