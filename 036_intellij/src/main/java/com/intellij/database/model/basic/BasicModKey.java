/*
 * Modifiable key, with its primary flag and backing index name as meta properties.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModKey extends BasicKey, BasicModConstraint {
  BasicMetaProperty<Boolean> PRIMARY =
    BasicMetaProperty.of("primary", BasicKey.class, "isPrimary", BasicModKey.class, "setPrimary", boolean.class);

  /**
   * By default its getter takes the name of getUnderlyingIndex, and gives null when the key has no
   * backing index.
   */
  BasicMetaProperty<String> UNDERLYING_INDEX_NAME =
    BasicMetaProperty.of("underlyingIndexName", BasicKey.class, "getUnderlyingIndexName", BasicModKey.class, "setUnderlyingIndexName",
                         String.class);

  void setPrimary(boolean primary);

  void setUnderlyingIndexName(@org.jetbrains.annotations.Nullable String underlyingIndexName);
}
