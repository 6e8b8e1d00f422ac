package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The rules of Couchbase's (N1QL) parser that its grammar leaves to code: references, calls and {@code *}, what
 * parentheses in an expression hold, strings, and the place after UNNEST where a FROM item is a path, not a keyspace.
 */
public class CouchGeneratedParserUtil extends SqlGeneratedParserUtil {
  private static final Key<Integer> TABLE_REF_AS_COLUMN_REF = Key.create("CouchGeneratedParserUtil.tableRefAsColumnRef");

  /** Drops the node just made where it holds a single token: a one-word operator needs no node of its own. */
  public static final Hook<Object> UNWRAP_IF_SINGLE = (b, marker, param) -> {
    LighterASTNode node = b.getLatestDoneMarker();
    int k = -1;
    while (isWhitespaceOrComment(b, b.rawLookup(k))) k--;
    if (node == null || b.rawTokenTypeStart(k) != node.getStartOffset()) return marker;
    marker.rollbackTo();
    b.advanceLexer();
    return null;
  };

  public static boolean consumeTokensSmart(PsiBuilder b, int pin, IElementType... tokens) {
    return consumeTokens(b, pin, tokens);
  }

  public static boolean parseTokensSmart(PsiBuilder b, int pin, IElementType... tokens) {
    return parseTokens(b, pin, tokens);
  }

  public static boolean parseStringLiteral(PsiBuilder b, int l) {
    return parseString(b, l);
  }

  /** Whether completion runs (the fast paths leave the text to the full rules then). */
  public static boolean isInCompletion(PsiBuilder b, int l) {
    return b.getUserData(COMPLETION_STATE_KEY) != null;
  }

  /** No rule of this grammar forbids qualified names. */
  public static boolean isQualificationForbidden(PsiBuilder b, int l) {
    return false;
  }

  /** Whether the node just made is a query in parentheses. */
  public static boolean isQueryParsed(PsiBuilder b, int l) {
    LighterASTNode node = b.getLatestDoneMarker();
    return node != null && node.getTokenType() == COUCH_PARENTHESIZED_QUERY_EXPRESSION;
  }

  /** A GROUP BY item: a value. */
  public static boolean remapToPositionalRef(PsiBuilder b, int l, Parser value) {
    return value.parse(b, l);
  }

  /** From here (right after UNNEST or FLATTEN) the FROM item is a path (a column reference), not a keyspace; always true. */
  public static boolean setTableRefAsColumnRef(PsiBuilder b, int l, boolean value) {
    b.putUserData(TABLE_REF_AS_COLUMN_REF, value ? b.getCurrentOffset() : null);
    return true;
  }

  public static boolean tableRefAsColumnRef(PsiBuilder b, int l) {
    Integer offset = b.getUserData(TABLE_REF_AS_COLUMN_REF);
    return offset != null && offset == b.getCurrentOffset();
  }

  /** Parentheses around a query ({@code (SELECT ...)}) or a value. */
  public static boolean parseParenContentQorV(PsiBuilder b, int l) {
    IElementType next = b.lookAhead(1);
    if (next == COUCH_SELECT || next == COUCH_WITH || next == COUCH_FROM) return CouchbaseDmlParsing.parenthesized_query_expression(b, l + 1);
    if (!consumeToken(b, COUCH_LEFT_PAREN)) return false;
    if (report_error_(b, CouchbaseExpressionParsing.value_expression(b, l + 1))) report_error_(b, consumeToken(b, COUCH_RIGHT_PAREN));
    return true;
  }

  /** {@code *}, a (qualified) name as a column reference, {@code name.*}, or a call {@code name([DISTINCT|ALL] *|arguments)}
   * with a path into its result. */
  public static boolean parseReferenceOrFunction(PsiBuilder b, int l) {
    if (b.getTokenType() != SqlTokens.SQL_ASTERISK && !isName(b, b.getTokenType())) return false;
    PsiBuilder.Marker m = b.mark();
    if (consumeTokenFast(b, SqlTokens.SQL_ASTERISK)) {
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, SqlTokens.SQL_ASTERISK);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    if (b.lookAhead(steps) != COUCH_LEFT_PAREN) {
      m.drop();
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    PsiBuilder.Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, COUCH_DISTINCT)) consumeToken(b, COUCH_ALL);
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, COUCH_RIGHT_PAREN) || CouchbaseExpressionParsing.value_expression(b, l + 1);
    while (r && consumeToken(b, COUCH_COMMA)) r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, COUCH_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    m.done(SQL_FUNCTION_CALL);
    // a path into the call's result: META().id
    while (b.getTokenType() == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(1))) {
      m = m.precede();
      b.advanceLexer();
      parseIdentifier(b, l + 1);
      m.done(SQL_COLUMN_REFERENCE);
    }
    return true;
  }
}
