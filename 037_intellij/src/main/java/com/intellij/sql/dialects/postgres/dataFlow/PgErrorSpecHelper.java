package com.intellij.sql.dialects.postgres.dataFlow;

import com.intellij.sql.dataFlow.SqlErrorSpecHelper;

/** PostgreSQL's error conditions: the SQL ones. */
public class PgErrorSpecHelper extends SqlErrorSpecHelper {
  public static final PgErrorSpecHelper INSTANCE = new PgErrorSpecHelper();
}
