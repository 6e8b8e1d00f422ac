/*
 * Declares the HSQLDB index element. It exposes its object id as a meta property, gets its table
 * from its parent, and keeps a condition plus clustering and function-based flags.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** An index of the HSQLDB model. */
public interface HsqlIndex extends BasicModIndex, BasicModIdentifiedElement {
  /**
   * Meta property for the object id, declared with the primitive long type and named by its getter
   * and setter.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", HsqlIndex.class, "getObjectId", HsqlIndex.class, "setObjectId", long.class);

  /**
   * A missing parent gives null, since casting null is allowed; a parent that is not an HsqlTable
   * throws ClassCastException.
   */
  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
  }

  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  boolean isFunctionBased();
  void setFunctionBased(boolean functionBased);
}
