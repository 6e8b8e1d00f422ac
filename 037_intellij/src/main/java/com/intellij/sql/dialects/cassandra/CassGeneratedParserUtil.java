package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

/** The rules of CQL's parser that its grammar leaves to code: bind markers, strings, JSON text and statement lists. */
public class CassGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean parseStringLiteral(PsiBuilder b, int l) {
    return parseString(b, l);
  }

  /** The JSON text of {@code INSERT ... JSON 'text'} is a string here (its JSON is the host's injection). */
  public static boolean injectJson(PsiBuilder b, int l) {
    return true;
  }

  /** A bind marker: {@code ?} or {@code :name}. */
  public static boolean parseCustomReferenceExpression(PsiBuilder b, int l) {
    boolean named = b.getTokenType() == SqlTokens.SQL_COLON && isName(b, b.lookAhead(1));
    if (b.getTokenType() != SqlTokens.SQL_QUESTION_MARK && !named) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (named) b.advanceLexer();
    m.done(SqlTokenRegistry.getCompositeType("SQL_GENERIC_ELEMENT"));
    return true;
  }

  /** Statements, each after an optional ';', while {@code until} allows one (a batch's, up to APPLY). */
  public static boolean parseStatementList(PsiBuilder b, int l, Parser statement, Parser until) {
    boolean any = false;
    while (!b.eof()) {
      while (consumeToken(b, SqlTokens.SQL_SEMICOLON)) ;
      if (!until.parse(b, l) || !statement.parse(b, l)) break;
      any = true;
    }
    return any;
  }
}
