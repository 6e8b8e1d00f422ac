package com.intellij.sql.dialects.db2;

import com.intellij.database.Dbms;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The rules of Db2's parser that its grammar leaves to code, over the shared SQL rules: the flavour parsed, a float, a
 * block's statements, SET SCHEMA read as a USE statement, and the marks for embedded SQL and statement labels.
 */
public class Db2GeneratedParserUtil extends SqlGeneratedParserUtil {
  /** The Db2 flavour whose SQL is parsed (the parser definition puts its dialect's): LUW, i (IS) or z/OS. */
  public static final Key<Dbms> DBMS = Key.create("Db2GeneratedParserUtil.DBMS");

  /** A number with a fraction or an exponent. */
  public static boolean parseFloat(PsiBuilder b, int l) {
    return b.getTokenType() == SqlTokens.SQL_FLOAT_TOKEN && parseNumber(b, l);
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

  /** The text just parsed is SQL run by the statement (EXECUTE IMMEDIATE, PREPARE): the tree keeps it as parsed. */
  public static boolean injectSql(PsiBuilder b, int l) {
    return true;
  }

  /** {@code SET [CURRENT] SCHEMA name} is the USE statement of Db2: the statement being parsed takes that type. */
  public static boolean convertToUseStatement(PsiBuilder b, int l) {
    remapCurrentFrame(b, l, SqlTokenRegistry.getCompositeType("SQL_USE_SCHEMA_STATEMENT"));
    return true;
  }

  /** A labeled statement keeps its label and the statement it labels as they were parsed. */
  public static final Hook<Object> ATTACH_LABEL_IF_NEEDED = (b, marker, param) -> marker;
}
