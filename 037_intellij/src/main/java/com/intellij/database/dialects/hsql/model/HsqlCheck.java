/*
 * Declares the HSQLDB check: a predicate with its meta property, disabled and deferral flags, and
 * a table obtained by casting the parent.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A check of the HSQLDB model. */
public interface HsqlCheck extends BasicModCheck {
  /**
   * In this interface only the predicate has a meta property; the flags below have accessors only.
   */
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", HsqlCheck.class, "getPredicate", HsqlCheck.class, "setPredicate", String.class);

  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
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
