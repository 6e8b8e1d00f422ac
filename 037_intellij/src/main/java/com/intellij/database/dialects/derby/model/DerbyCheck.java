/*
 * Declares a Derby table check with disabled and deferral flags and a predicate. PREDICATE exposes
 * the predicate to the meta model by property and accessor name.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A check of the Derby model. */
public interface DerbyCheck extends BasicModCheck {
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", DerbyCheck.class, "getPredicate", DerbyCheck.class, "setPredicate", String.class);

  /**
   * Casts the parent, so null comes back when there is none and a parent that is not a table
   * throws ClassCastException.
   */
  default @Nullable DerbyTable getTable() {
    return (DerbyTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  @Nullable String getPredicate();
  void setPredicate(@Nullable String predicate);
}
