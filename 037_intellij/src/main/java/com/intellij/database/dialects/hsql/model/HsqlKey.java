/*
 * Declares the HSQLDB key element. It holds a meta reference to its underlying index, its parent
 * table, the index name, and disabled and deferral flags.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A key of the HSQLDB model. */
public interface HsqlKey extends BasicModKey {
  /**
   * Meta reference from a key to its underlying index, typed to any model element rather than to
   * an index.
   */
  BasicMetaReference<HsqlKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  /**
   * A detached key gives null; a parent that is not an HsqlTable throws ClassCastException.
   */
  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
  }

  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String name);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean init);
}
