/*
 * Declares the MariaDB check constraint on a table. It keeps its predicate, an auto-created flag,
 * and disabled and deferral flags.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A check constraint of a MariaDB table. */
public interface MariaCheck extends BasicModCheck {
  /**
   * Meta property for the auto-created flag, read through isAutoCreated and written through
   * setAutoCreated.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", MariaCheck.class, "isAutoCreated", MariaCheck.class, "setAutoCreated", boolean.class);
  /**
   * Meta property for the predicate, a nullable String.
   */
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", MariaCheck.class, "getPredicate", MariaCheck.class, "setPredicate", String.class);

  /**
   * A detached check gives null; a parent that is not a MariaTable throws ClassCastException.
   */
  default @Nullable MariaTable getTable() {
    return (MariaTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  @Nullable String getPredicate();
  void setPredicate(@Nullable String predicate);
  void setAutoCreated(boolean autoCreated);
}
