/*
 * Adds to the basic index a condition, a clustering flag and a nullable type string; only the type
 * gets a descriptor, whose strings name getType and setType.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** An index of a table. */
public interface MysqlBaseIndex extends BasicModIndex {
  BasicMetaProperty<String> TYPE =
    BasicMetaProperty.of("type", MysqlBaseIndex.class, "getType", MysqlBaseIndex.class, "setType", String.class);

  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  @Nullable String getType();
  void setType(@Nullable String type);
}
