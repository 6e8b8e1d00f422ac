/*
 * Describes a generic table's key, which is also a GenericConstraint. It holds its underlying
 * index, both as a meta reference and as a name, along with disabled and deferral flags and its
 * column names. The meta constants bind property names to the accessor pairs declared below by
 * method name.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModKey;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.basic.BasicModIndex;

/** A key of a generic table. */
public interface GenericKey extends BasicModKey, GenericConstraint {
  /**
   * Links a key to the BasicModIndex it rests on; separately, getUnderlyingIndexName keeps the
   * index only as a name, and its setter accepts null.
   */
  BasicMetaReference<GenericKey, BasicModIndex> UNDERLYING_INDEX_REF = new BasicMetaReference<>();
  /**
   * The strings must match isDeferrable and setDeferrable exactly, so renaming either method needs
   * this string changed too.
   */
  BasicMetaProperty<Boolean> DEFERRABLE =
    BasicMetaProperty.of("deferrable", GenericKey.class, "isDeferrable", GenericKey.class, "setDeferrable", boolean.class);
  BasicMetaProperty<Boolean> INITIALLY_DEFERRED =
    BasicMetaProperty.of("initiallyDeferred", GenericKey.class, "isInitiallyDeferred", GenericKey.class, "setInitiallyDeferred", boolean.class);

  /**
   * Casts the parent, which therefore must be a GenericTable, or the call throws
   * ClassCastException.
   */
  default @NotNull GenericTable getTable() {
    return (GenericTable)getParent();
  }

  String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setColNames(@Nullable List<String> colNames);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
}
