/*
 * Describes a Hive index under a table, with its condition, clustering flag, type and index table
 * name. The TYPE and INDEX_TABLE_NAME meta properties expose the last two to the model by property
 * name and string-named accessors.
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

/** An index of the Hive model. */
public interface HiveIndex extends BasicModIndex {
  /**
   * The accessor strings must match getIndexTableName and setIndexTableName below.
   */
  BasicMetaProperty<String> INDEX_TABLE_NAME =
    BasicMetaProperty.of("indexTableName", HiveIndex.class, "getIndexTableName", HiveIndex.class, "setIndexTableName", String.class);
  BasicMetaProperty<String> TYPE =
    BasicMetaProperty.of("type", HiveIndex.class, "getType", HiveIndex.class, "setType", String.class);

  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  @Nullable String getType();
  void setType(@Nullable String type);
  @Nullable String getIndexTableName();
  void setIndexTableName(@Nullable String indexTableName);

  /**
   * Casts the parent: a parent that is not a HiveTable throws ClassCastException, and a null
   * parent gives null.
   */
  default @Nullable HiveTable getTable() {
    return (HiveTable)getParent();
  }
}
