/*
 * Describes a Spark key in the model. It names an underlying index as text, pairs that name with
 * the UNDERLYING_INDEX_REF constant, carries disabled and deferral flags, and reaches its owning
 * table or view by casting the parent.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModKey;

/** A key of the Spark model. */
public interface SparkKey extends BasicModKey {
  BasicMetaReference<SparkKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();

  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String value);
  boolean isDisabled();
  void setDisabled(boolean value);
  boolean isDeferrable();
  void setDeferrable(boolean value);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean value);

  @Override
  default @Nullable SparkLikeTable getLikeTable() {
    // The parent must be a SparkLikeTable, the shared table-or-view type; a parent of another type
    // throws ClassCastException.
    return (SparkLikeTable)getParent();
  }
}
