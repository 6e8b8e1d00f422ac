/*
 * Describes a primary or unique key, adding disabled, deferrable and initially-deferred flags and
 * the name of the index behind it.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import org.jetbrains.annotations.Nullable;

/** A primary or unique key of a table. */
public interface MysqlBaseKey extends MysqlBaseConstraint, BasicModKey {
  BasicMetaProperty<String> UNDERLYING_INDEX_NAME =
    BasicMetaProperty.of("underlyingIndexName", MysqlBaseKey.class, "getUnderlyingIndexName", MysqlBaseKey.class, "setUnderlyingIndexName", String.class);
  /**
   * Typed from MysqlBaseKey to BasicModIndex, this descriptor links a key to an index object,
   * whereas the property above holds only the index's name as a nullable string.
   */
  BasicMetaReference<MysqlBaseKey, BasicModIndex> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
}
