package com.intellij.sql.dialects.couchbase;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * Couchbase's (N1QL) lexer: the SQL lexer with N1QL's keywords, where {@code `name`} is a quoted name, a text in double
 * quotes is a string as one in single quotes is (either left open runs to the end), and {@code ==} is one token.
 */
public class CouchbaseLexer extends LexerBase {
  private final SqlLexer mySqlLexer = new SqlLexer(CouchbaseDialect.LazyData.ourClasses.all);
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
    if (c == '`' || c == '"') {
      // a doubled quote or a backslash stands before a quote inside
      int j = i + 1;
      while (j < myEnd && (myBuffer.charAt(j) != c || j + 1 < myEnd && myBuffer.charAt(j + 1) == c)) {
        j += myBuffer.charAt(j) == c || myBuffer.charAt(j) == '\\' ? 2 : 1;
      }
      myTokenEnd = Math.min(j + 1, myEnd);
      myTokenType = j >= myEnd ? SqlTokens.SQL_UNCLOSED_TOKEN : c == '`' ? SqlTokens.SQL_IDENT_DELIMITED : SqlTokens.SQL_STRING_TOKEN;
      return;
    }
    if (c == '=' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '=') {
      myTokenEnd = i + 2;
      myTokenType = SqlTokens.SQL_OP_EQEQ;
      return;
    }
    mySqlLexer.start(myBuffer, i, myEnd, 0);
    myTokenEnd = mySqlLexer.getTokenEnd();
    myTokenType = mySqlLexer.getTokenType();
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
