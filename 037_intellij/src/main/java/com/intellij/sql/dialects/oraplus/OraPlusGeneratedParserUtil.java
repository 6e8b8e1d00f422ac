package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.oracle.OraParser;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

/**
 * The rules of the SQL*Plus commands' parser that its grammar leaves to code. A command's word ({@link OraPlusTypes}) is
 * any name or keyword spelt so, in any case: taken, its token becomes the word's. A command ends at its line's end, a
 * semicolon or a {@code /} alone on its line (a separator). Queries, values, PL/SQL statements and tables are the
 * Oracle parser's ({@link OraParser}).
 */
public class OraPlusGeneratedParserUtil extends SqlGeneratedParserUtil {

  /** A SQL*Plus command, as the Oracle script reads one where no SQL statement starts. */
  public static boolean parsePlusCommand(PsiBuilder b, int l) {
    return OraPlusGeneratedParser.root_statement(b, l + 1);
  }

  /** Whether the token next is the word (or the token itself). */
  private static boolean isWord(PsiBuilder b, IElementType token) {
    IElementType t = b.getTokenType();
    if (t == token) return true;
    if (!(token instanceof SqlKeywordTokenType) || t != SqlTokens.SQL_IDENT && !(t instanceof SqlKeywordTokenType)) return false;
    return token.toString().equalsIgnoreCase(b.getTokenText());
  }

  public static boolean consumeToken(PsiBuilder b, IElementType token) {
    if (isWord(b, token) && b.getTokenType() != token) b.remapCurrentToken(token);
    return GeneratedParserUtilBase.consumeToken(b, token);
  }

  public static boolean consumeTokenFast(PsiBuilder b, IElementType token) {
    if (isWord(b, token) && b.getTokenType() != token) b.remapCurrentToken(token);
    return GeneratedParserUtilBase.consumeTokenFast(b, token);
  }

  public static boolean nextTokenIs(PsiBuilder b, IElementType token) {
    return isWord(b, token) || GeneratedParserUtilBase.nextTokenIs(b, token);
  }

  public static boolean nextTokenIs(PsiBuilder b, String frameName, IElementType... tokens) {
    for (IElementType token : tokens) {
      if (isWord(b, token)) return true;
    }
    return GeneratedParserUtilBase.nextTokenIs(b, frameName, tokens);
  }

  public static boolean nextTokenIsFast(PsiBuilder b, IElementType token) {
    return isWord(b, token);
  }

  /**
   * The tokens in order. With a pin, once the tokens up to it are taken a missing later token is reported and the call
   * still succeeds; without, a missing token fails the call (the caller's section takes back what was taken).
   */
  public static boolean consumeTokens(PsiBuilder b, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (!result) break;
      result = consumeToken(b, tokens[i]);
    }
    if (pin > 0 && tokens.length <= pin) pinned = result;
    if (!result && pinned) report_error_(b, false);
    return result || pinned;
  }

  /** As consumeTokens, but what a failed call took is taken back. */
  public static boolean parseTokens(PsiBuilder b, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = b.mark();
    boolean result = consumeTokens(b, pin, tokens);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  /** Whether a separator is here: the end, a semicolon (taken), a {@code /} alone on its line, or a line's start. */
  public static boolean consumeSeparator(PsiBuilder b, int l) {
    if (b.eof() || b.getTokenType() == SqlTokens.ORAP_SLASH_DELIMITER_TOKEN) return true;
    if (b.getTokenType() == SqlTokens.SQL_SEMICOLON) {
      b.advanceLexer();
      return true;
    }
    for (int i = -1; ; i--) {
      IElementType raw = b.rawLookup(i);
      if (raw == null) return true;
      if (!isWhitespaceOrComment(b, raw)) return false;
      if (b.getOriginalText().subSequence(b.rawTokenTypeStart(i), b.rawTokenTypeStart(i + 1)).toString().indexOf('\n') >= 0) return true;
    }
  }

  /** Takes every token while the condition holds (the rest of a command's line); false where none is taken, unless {@code allowEmpty}. */
  public static boolean consumeAllTokensUpTo(PsiBuilder b, int l, Parser condition, boolean allowEmpty) {
    boolean taken = false;
    while (!b.eof() && condition.parse(b, l)) {
      b.advanceLexer();
      taken = true;
    }
    return taken || allowEmpty;
  }

  /**
   * Takes one word: the tokens with no white space between them while the condition holds (a file's name such as
   * {@code /tmp/a.sql}); false where the condition fails at once, unless {@code allowEmpty}.
   */
  public static boolean consumeNonWsUpTo(PsiBuilder b, int l, Parser condition, boolean allowEmpty) {
    int end = -1;
    while (!b.eof() && (end == -1 || b.getCurrentOffset() == end) && condition.parse(b, l)) {
      end = b.getCurrentOffset() + b.getTokenText().length();
      b.advanceLexer();
    }
    return end != -1 || allowEmpty;
  }

  /** A version: numbers and dots with no white space between ({@code 10.2.0}). */
  public static boolean consumeVersion(PsiBuilder b, int l) {
    return consumeNonWsUpTo(b, l, (bb, ll) -> bb.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN
                                              || bb.getTokenType() == SqlTokens.SQL_FLOAT_TOKEN
                                              || bb.getTokenType() == SqlTokens.SQL_PERIOD, false);
  }

  public static boolean parseExpression(PsiBuilder b, int l) {
    return OraParser.parseValue(b);
  }

  public static boolean queryExpression(PsiBuilder b, int l) {
    return OraParser.parseQuery(b);
  }

  public static boolean plStatement(PsiBuilder b, int l) {
    return OraParser.parsePlStatement(b);
  }

  public static boolean tableOptColumnList(PsiBuilder b, int l) {
    return OraParser.parseTableOptColumnList(b);
  }
}
