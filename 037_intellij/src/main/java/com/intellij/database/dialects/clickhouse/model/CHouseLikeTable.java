package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModLikeTable;

/** A table, view or materialized view of the ClickHouse model. */
public interface CHouseLikeTable extends BasicModLikeTable {
  boolean isTemporary();
  void setTemporary(boolean temporary);
}
