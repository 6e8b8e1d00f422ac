/*
 * Modifiable check constraint whose predicate text is a meta property.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModCheck extends BasicCheck, BasicModConstraint {
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", BasicCheck.class, "getPredicate", BasicModCheck.class, "setPredicate", String.class);

  /**
   * Accepts null, since getPredicate may return null.
   */
  void setPredicate(@org.jetbrains.annotations.Nullable String predicate);
}
