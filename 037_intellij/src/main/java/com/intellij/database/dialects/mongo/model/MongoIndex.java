/*
 * Declares the MongoDB model's index: a child of a table with a condition, clustering and
 * function-based flags, and a column list that the COLUMNS meta property also exposes.
 */
package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.IndexColumn;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** An index of the MongoDB model. */
public interface MongoIndex extends BasicModIndex {
  /**
   * The accessors are named as strings, so the compiler won't catch a rename of getColumns or
   * setColumns.
   */
  BasicMetaProperty<List> COLUMNS =
    BasicMetaProperty.of("columns", MongoIndex.class, "getColumns", MongoIndex.class, "setColumns", List.class);

  default @Nullable MongoTable getTable() {
    return (MongoTable)getParent();
  }

  String getDisplayName();
  String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  boolean isFunctionBased();
  void setFunctionBased(boolean functionBased);
  List<IndexColumn> getColumns();
  void setColumns(@Nullable List<IndexColumn> columns);
  void setColumns(IndexColumn... columns);
}
