/*
 * Describes a Hive key, with its disabled and deferral flags and the name of its underlying index,
 * and gives typed access to the table-like element that owns it.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A key of the Hive model. */
public interface HiveKey extends BasicModKey {
  BasicMetaReference<HiveKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * Returns HiveLikeTable instead of HiveTable, so a key may sit under any table-like parent;
   * other parents throw ClassCastException.
   */
  @Override
  default @Nullable HiveLikeTable getLikeTable() {
    return (HiveLikeTable)getParent();
  }
}
