package com.intellij.database.dialects.db2.model.properties;

/** How a Db2 external routine takes its arguments. */
public enum Db2ParameterStyle {
  SQL,
  DB2SQL,
  GENERAL,
  GENERAL_WITH_NULLS,
  JAVA,
  DB2GENERAL
}
