package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;

/**
 * Derby's procedural statements at the top level. Derby's SQL has none: its routines and aggregates are Java methods and
 * classes named by EXTERNAL NAME, and a trigger's action is one SQL statement, so no statement is one.
 */
public class DerbyPlParsing {
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    return false;
  }
}
