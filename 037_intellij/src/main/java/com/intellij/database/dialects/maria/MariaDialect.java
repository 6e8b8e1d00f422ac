package com.intellij.database.dialects.maria;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDialect;
import org.jetbrains.annotations.NotNull;

/** MariaDB's database dialect (registered for {@code MARIA}) on the MySQL family's base. */
public class MariaDialect extends MysqlBaseDialect {
  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MARIA;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "MariaDB";
  }
}
