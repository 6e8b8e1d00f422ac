package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModel;

/** A model of the MariaDB model. */
public interface MariaModel extends MysqlBaseModel {
}
