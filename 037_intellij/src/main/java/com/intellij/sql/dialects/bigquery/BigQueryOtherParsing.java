/*
 * Parses BigQuery statements outside DDL and DML. Script statements are handed to
 * BigQueryDdlParsing first; only then are COMMIT or ROLLBACK read here.
 */
package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.bigquery.BigQueryGeneratedParserUtil.*;
import static com.intellij.sql.dialects.bigquery.BigQueryTypes.*;

/** BigQuery's statements that are neither DDL nor DML: the script's statements, and COMMIT and ROLLBACK [TRANSACTION]. */
public class BigQueryOtherParsing {
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // Script statements come first. Only when none matches must COMMIT or ROLLBACK be next, with
    // TRANSACTION optional after it.
    if (BigQueryDdlParsing.pl_statement(b, l + 1)) return true;
    if (!nextTokenIs(b, BQ_COMMIT) && !nextTokenIs(b, BQ_ROLLBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_, BQ_OTHER_STATEMENT, null);
    b.advanceLexer();
    consumeToken(b, BQ_TRANSACTION);
    exit_section_(b, l, m, true, false, null);
    return true;
  }
}
