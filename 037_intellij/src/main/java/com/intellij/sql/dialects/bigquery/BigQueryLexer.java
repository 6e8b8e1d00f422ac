package com.intellij.sql.dialects.bigquery;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * BigQuery's lexer: the SQL lexer with BigQuery's keywords, where {@code `name`} is a quoted name, a string is in single or
 * double quotes with backslash escapes, and {@code #} starts a line comment. A quoted text left open runs to the end.
 */
public class BigQueryLexer extends LexerBase {
  private final SqlLexer mySqlLexer = new SqlLexer(BigQueryDialect.LazyData.ourClasses.all);
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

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
    char c = myBuffer.charAt(i);
    if (c == '`' || c == '\'' || c == '"') {
      int j = i + 1;
      while (j < myEnd && myBuffer.charAt(j) != c) j += myBuffer.charAt(j) == '\\' ? 2 : 1;
      myTokenEnd = Math.min(j + 1, myEnd);
      myTokenType = j >= myEnd ? SqlTokens.SQL_UNCLOSED_TOKEN : c == '`' ? SqlTokens.SQL_IDENT_DELIMITED : SqlTokens.SQL_STRING_TOKEN;
    }
    else if (c == '#') {
      int j = i;
      while (j < myEnd && myBuffer.charAt(j) != '\n') j++;
      myTokenEnd = j;
      myTokenType = SqlTokens.SQL_LINE_COMMENT;
    }
    else {
      mySqlLexer.start(myBuffer, i, myEnd, 0);
      myTokenEnd = mySqlLexer.getTokenEnd();
      myTokenType = mySqlLexer.getTokenType();
    }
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
