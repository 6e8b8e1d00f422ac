package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;

/** ClickHouse's parser rules beyond the shared ones: the parts of a nested column's name. */
public class CHouseGeneratedParserUtil extends SqlGeneratedParserUtil {
  /**
   * Drops the last part of a reference read from a split name. A name is split only where the lexer gives one token for
   * {@code a.b}; the lexer here gives each part its own token, so no reference is read split and the node stays.
   */
  public static final Hook<Object> DROP_LAST_IN_SPLIT_REF = (b, marker, param) -> marker;

  /** A part after a period: a name, or any keyword (after a period a keyword is a name: {@code n.key}). */
  public static boolean parseQualificationItem(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType()) && !(b.getTokenType() instanceof SqlKeywordTokenType)) return parseIdentifier(b, l + 1);
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
    return true;
  }

  /** The start of a name given as one token with periods inside: the lexer here makes none (see {@link #DROP_LAST_IN_SPLIT_REF}). */
  public static boolean parseSplitIdentifierStart(PsiBuilder b, int l) {
    return false;
  }

  public static boolean parseSplitIdentifierEnd(PsiBuilder b, int l) {
    return false;
  }
}
