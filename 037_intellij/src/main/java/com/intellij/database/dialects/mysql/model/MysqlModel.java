package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModel;

/** A model of the MySQL model. */
public interface MysqlModel extends MysqlBaseModel {
}
