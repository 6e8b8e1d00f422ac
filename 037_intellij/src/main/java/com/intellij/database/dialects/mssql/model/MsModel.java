package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModModel;

/** The SQL Server model: the server's databases and logins. */
public interface MsModel extends BasicModModel {
}
