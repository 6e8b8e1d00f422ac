package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of a MySQL-family database (MySQL, MariaDB). */
public interface MysqlBaseModel extends BasicModModel {
}
