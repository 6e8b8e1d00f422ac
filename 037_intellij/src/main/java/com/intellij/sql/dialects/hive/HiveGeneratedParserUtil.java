package com.intellij.sql.dialects.hive;

import com.intellij.database.Dbms;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

/**
 * The rules of Hive's parser that its grammar leaves to code: which of the two dialects that share it is parsed (Hive or
 * Spark SQL), names after a period, unquoted text (a path), and the hook on a statement that starts with WITH.
 */
public class HiveGeneratedParserUtil extends SqlGeneratedParserUtil {
  /** The DBMS whose SQL is parsed (the parser definition puts its dialect's). */
  public static final Key<Dbms> DBMS = Key.create("HiveGeneratedParserUtil.DBMS");

  /** Whether Spark SQL is parsed (Hive's statements are then left out). */
  public static boolean isSparkDialect(PsiBuilder b, int l) {
    return b.getUserData(DBMS) == Dbms.SPARK;
  }

  /** A name's token, taken with no node; right after a period any keyword is one too ({@code SET hive.exec.dynamic.partition}). */
  public static boolean consumeIdentifier(PsiBuilder b, int l) {
    if (b.rawLookup(-1) != SqlTokens.SQL_PERIOD || !(b.getTokenType() instanceof SqlKeywordTokenType)) return SqlGeneratedParserUtil.consumeIdentifier(b, l);
    b.advanceLexer();
    return true;
  }

  /** Unquoted text, such as a path: the tokens that follow one another with no space between, up to a semicolon. */
  public static boolean consumeText(PsiBuilder b, int l) {
    if (b.eof() || b.getTokenType() == SqlTokens.SQL_SEMICOLON) return false;
    do {
      b.advanceLexer();
    }
    while (!b.eof() && b.getTokenType() != SqlTokens.SQL_SEMICOLON && !isWhitespaceOrComment(b, b.rawLookup(-1)));
    return true;
  }

  /** A statement after a WITH clause: its node keeps the clause and the statement it holds as they were parsed. */
  public static final Hook<Object> UNWRAP_WITH_STMT = (b, marker, param) -> marker;
}
