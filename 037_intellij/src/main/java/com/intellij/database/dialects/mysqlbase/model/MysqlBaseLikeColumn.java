package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/** A column of a table or a view. */
public interface MysqlBaseLikeColumn extends BasicModTableOrViewColumn {
}
