package com.intellij.database.dialects.db2.model.properties;

/** Which SQL a Db2 routine may run. */
public enum Db2RoutineSqlAccess {
  NO_SQL,
  CONTAINS_SQL,
  READS_SQL_DATA,
  MODIFIES_SQL_DATA
}
