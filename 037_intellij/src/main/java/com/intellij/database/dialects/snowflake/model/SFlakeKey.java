/*
 * Declares a Snowflake key with an underlying index name and flags for disabled, deferrable and
 * initially deferred. It gives two typed views of its parent: a general like-table and a Snowflake
 * table.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A key of the Snowflake model. */
public interface SFlakeKey extends BasicModKey {
  /**
   * A shared meta reference constant from a key to the element named by its underlying index,
   * created with no arguments.
   */
  BasicMetaReference<SFlakeKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);

  /**
   * Both parent accessors cast the same parent. getLikeTable needs only a like-table, while
   * getTable throws ClassCastException when that like-table is not an SFlakeTable.
   */
  @Override
  default @Nullable BasicLikeTable getLikeTable() {
    return (BasicLikeTable)getParent();
  }

  default @Nullable SFlakeTable getTable() {
    return (SFlakeTable)getParent();
  }
}
