package com.intellij.sql.dialects.oracle.dataFlow;

import com.intellij.sql.dataFlow.SqlErrorSpecHelper;

/** Oracle's error conditions: the SQL ones. */
public class OraErrorSpecHelper extends SqlErrorSpecHelper {
  public static final OraErrorSpecHelper INSTANCE = new OraErrorSpecHelper();
}
