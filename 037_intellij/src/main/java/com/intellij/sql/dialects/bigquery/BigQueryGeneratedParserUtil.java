package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlTokens;

/** BigQuery's parser rules over the shared ones: a string literal, and a script block's statements up to its end. */
public class BigQueryGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean parseStringLiteral(PsiBuilder b, int l) {
    return parseString(b, l);
  }

  /** Statements, each ended by ';', while the condition holds (it stops before the block's closing words). */
  public static boolean parseStatementList(PsiBuilder b, int l, Parser statement, Parser condition) {
    while (!b.eof() && condition.parse(b, l)) {
      if (consumeTokenFast(b, SqlTokens.SQL_SEMICOLON)) continue;
      int start = b.getCurrentOffset();
      if (!statement.parse(b, l + 1) || b.getCurrentOffset() == start) break;
      if (!report_error_(b, consumeToken(b, SqlTokens.SQL_SEMICOLON))) break;
    }
    return true;
  }
}
