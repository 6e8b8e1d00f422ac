/*
 * Modifiable index: its uniqueness, partial-index condition and descending columns are meta
 * properties.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Extends BasicModConstraint for the column names, although BasicIndex itself is not a
 * BasicConstraint.
 */
public interface BasicModIndex extends BasicIndex, BasicModConstraint {
  BasicMetaProperty<Boolean> UNIQUE =
    BasicMetaProperty.of("unique", BasicIndex.class, "isUnique", BasicModIndex.class, "setUnique", boolean.class);
  /**
   * Uses the raw Set.class, like the list-typed properties.
   */
  BasicMetaProperty<Set<String>> REVERSE_COL_NAMES =
    BasicMetaProperty.of("reverseColNames", BasicIndex.class, "getReverseColNames", BasicModIndex.class, "setReverseColNames", Set.class);

  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", BasicIndex.class, "getCondition", BasicModIndex.class, "setCondition", String.class);

  void setUnique(boolean unique);

  /**
   * Null means no condition, so the index is not partial.
   */
  void setCondition(@org.jetbrains.annotations.Nullable String condition);

  void setReverseColNames(@NotNull Set<String> reverseColNames);
}
