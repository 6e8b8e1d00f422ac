package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the ClickHouse model. */
public interface CHouseModel extends BasicModModel {
}
