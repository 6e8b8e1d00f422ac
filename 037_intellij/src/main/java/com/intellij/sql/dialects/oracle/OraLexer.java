package com.intellij.sql.dialects.oracle;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;

/**
 * Oracle's lexer: the SQL lexer with Oracle's keywords, and its own {@code :=} (assignment), {@code **} (power), a
 * {@code /} alone on its line (the SQL*Plus delimiter that runs what came before it), and {@code !} and {@code $} (a
 * SQL*Plus host command).
 */
public class OraLexer extends LexerBase {
  public static final SqlTokenType DOLLAR = new SqlTokenType("$");
  public static final SqlTokenType EXCLAMATION = new SqlTokenType("!");

  private final SqlLexer mySqlLexer;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public OraLexer() {
    this(OraDialect.LazyData.ourClasses.all);
  }

  public OraLexer(TokenSet keywords) {
    mySqlLexer = new SqlLexer(keywords);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = at(i);
    if (c == ':' && at(i + 1) == '=') take(i + 2, SqlTokens.SQL_OP_ASSIGN);
    else if (c == '*' && at(i + 1) == '*') take(i + 2, SqlTokens.ORA_POWER);
    else if (c == '/' && at(i + 1) != '*' && aloneOnLine(i)) take(i + 1, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
    else if (c == '$') take(i + 1, DOLLAR);
    else if (c == '!' && at(i + 1) != '=') take(i + 1, EXCLAMATION);
    else {
      mySqlLexer.start(myBuffer, i, myEnd, 0);
      take(mySqlLexer.getTokenEnd(), mySqlLexer.getTokenType());
    }
  }

  /** Whether only blanks stand before the character on its line and after it up to the line's end. */
  private boolean aloneOnLine(int i) {
    for (int j = i - 1; j >= 0 && myBuffer.charAt(j) != '\n'; j--) {
      if (!Character.isWhitespace(myBuffer.charAt(j))) return false;
    }
    for (int j = i + 1; j < myEnd && myBuffer.charAt(j) != '\n'; j++) {
      if (!Character.isWhitespace(myBuffer.charAt(j))) return false;
    }
    return true;
  }

  private void take(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
