package com.intellij.sql.dialects.sybase;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * Sybase ASE's lexer: the SQL lexer with ASE's keywords, where a variable ({@code @name}, {@code @@name}) and a
 * temporary table ({@code #name}) are names, and {@code [name]} is a quoted name (one left open runs to the end).
 */
public class AseLexer extends LexerBase {
  private final SqlLexer mySqlLexer;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public AseLexer() {
    this(AseDialect.LazyData.ourClasses.all);
  }

  /** The same lexer over the keywords of another T-SQL dialect (SQL Server's). */
  public AseLexer(TokenSet keywords) {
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
    if (c == '@' || c == '#') {
      int j = i + 1;
      while (at(j) == c) j++;
      int start = j;
      while (Character.isLetterOrDigit(at(j)) || at(j) == '_' || at(j) == '$' || at(j) == '#' || at(j) == '@') j++;
      if (j > start) {
        myTokenEnd = j;
        myTokenType = SqlTokens.SQL_IDENT;
        return;
      }
    }
    if (c == '[') {
      int close = myBuffer.subSequence(0, myEnd).toString().indexOf(']', i + 1);
      myTokenEnd = close < 0 ? myEnd : close + 1;
      myTokenType = close < 0 ? SqlTokens.SQL_UNCLOSED_TOKEN : SqlTokens.SQL_IDENT_DELIMITED;
      return;
    }
    mySqlLexer.start(myBuffer, i, myEnd, 0);
    myTokenEnd = mySqlLexer.getTokenEnd();
    myTokenType = mySqlLexer.getTokenType();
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
