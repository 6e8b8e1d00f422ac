package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicSchemaObject;

/** A table or a view of a schema. */
public interface MysqlBaseLikeTable extends BasicModTableOrView, BasicSchemaObject {
}
