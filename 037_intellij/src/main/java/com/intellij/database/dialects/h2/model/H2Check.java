/*
 * Models an H2 check constraint: disabled and deferral flags and its predicate text, with its
 * table found through a parent cast.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A check of the H2 model. */
public interface H2Check extends BasicModCheck {
  /**
   * Binds predicate to getPredicate and setPredicate by method name; the value may be null.
   */
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", H2Check.class, "getPredicate", H2Check.class, "setPredicate", String.class);

  /**
   * A check whose parent is not an H2Table throws ClassCastException here.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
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
