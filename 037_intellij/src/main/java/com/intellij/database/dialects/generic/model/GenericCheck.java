/*
 * Describes a check constraint of a generic table, whose table is its parent. It keeps a
 * predicate, deferrable and initially-deferred flags, a disabled flag and column names. PREDICATE,
 * DEFERRABLE and INITIALLY_DEFERRED expose three of these as meta properties, bound to their
 * accessors by name.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModCheck;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.meta.BasicMetaProperty;

/** A check of a generic table. */
public interface GenericCheck extends BasicModCheck, GenericConstraint {
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", GenericCheck.class, "getPredicate", GenericCheck.class, "setPredicate", String.class);
  BasicMetaProperty<Boolean> DEFERRABLE =
    BasicMetaProperty.of("deferrable", GenericCheck.class, "isDeferrable", GenericCheck.class, "setDeferrable", boolean.class);
  BasicMetaProperty<Boolean> INITIALLY_DEFERRED =
    BasicMetaProperty.of("initiallyDeferred", GenericCheck.class, "isInitiallyDeferred", GenericCheck.class, "setInitiallyDeferred", boolean.class);

  default @NotNull GenericTable getTable() {
    // The parent is cast to GenericTable, and a parent of another type throws ClassCastException.
    return (GenericTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setColNames(@Nullable List<String> colNames);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  @Nullable String getPredicate();
  void setPredicate(@Nullable String predicate);
}
