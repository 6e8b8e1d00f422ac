package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModConstraint;

/** A key or foreign key of a table. */
public interface MysqlBaseConstraint extends BasicModConstraint {
}
