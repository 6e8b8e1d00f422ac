package com.intellij.database.dialects.mysql;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDialect;
import org.jetbrains.annotations.NotNull;

/** MySQL's database dialect (registered for {@code MYSQL}) on the MySQL family's base. */
public class MysqlDialect extends MysqlBaseDialect {
  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MYSQL;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "MySQL";
  }
}
