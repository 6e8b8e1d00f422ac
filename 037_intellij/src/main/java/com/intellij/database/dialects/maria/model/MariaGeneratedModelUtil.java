package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysql.model.MysqlGeneratedModelUtil;

/** The MariaDB model's shared element logic: that of the MySQL model, which MariaDB's derives from. */
final class MariaGeneratedModelUtil extends MysqlGeneratedModelUtil {
  private MariaGeneratedModelUtil() {
  }
}
