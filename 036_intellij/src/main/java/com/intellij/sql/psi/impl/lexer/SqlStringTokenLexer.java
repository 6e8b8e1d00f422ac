package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.Dbms;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

/**
 * Lexes one string literal token: its escapes (a doubled quote; a backslash and the next character where the DBMS takes
 * backslash escapes, as MySQL does) apart from the plain string text.
 */
public class SqlStringTokenLexer extends LexerBase {
  private final boolean myBackslash;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myFrom;
  private int myStart;
  private int myTokenEnd;

  public SqlStringTokenLexer(Dbms dbms) {
    myBackslash = dbms.isMysql();
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myFrom = myTokenEnd = startOffset;
    advance();
  }

  private int escapeLength(int i) {
    // the opening and closing quotes are the literal's own; a quote within it stands doubled
    if (i <= myFrom || i + 1 >= myEnd - 1) return 0;
    char c = myBuffer.charAt(i);
    return myBackslash && c == '\\' || c == '\'' && myBuffer.charAt(i + 1) == '\'' ? 2 : 0;
  }

  @Override
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) return;
    int len = escapeLength(myStart);
    if (len > 0) {
      myTokenEnd = myStart + len;
      return;
    }
    int i = myStart + 1;
    while (i < myEnd && escapeLength(i) == 0) i++;
    myTokenEnd = i;
  }

  @Override
  public IElementType getTokenType() {
    if (myStart >= myEnd) return null;
    return escapeLength(myStart) > 0 ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : SqlTokens.SQL_STRING_TOKEN;
  }

  @Override
  public int getTokenStart() {
    return myStart;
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
