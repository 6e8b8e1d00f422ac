package com.intellij.sql.dialects.postgres;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * PostgreSQL's lexer: the SQL lexer with PostgreSQL's keywords, and its own {@code ::}, JSON and containment operators
 * ({@code ->>}, {@code @>}: one token each) and dollar-quoted strings
 * ({@code $$text$$}, {@code $tag$text$tag$}; one left open runs to the end as an unclosed token).
 */
public class PgLexer extends LexerBase {
  private final SqlLexer mySqlLexer;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public PgLexer() {
    this(PgDialect.LazyData.ourClasses.all);
  }

  /** With the keywords of a dialect built on PostgreSQL's. */
  protected PgLexer(TokenSet keywords) {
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
    if (at(i) == ':' && at(i + 1) == ':') {
      myTokenEnd = i + 2;
      myTokenType = PgTokens.PG_CAST_OP;
      return;
    }
    int operatorEnd = operatorEnd(i);
    if (operatorEnd > 0) {
      myTokenEnd = operatorEnd;
      myTokenType = SqlTokens.PG_OP_CUSTOM;
      return;
    }
    int tagEnd = at(i) == '$' ? dollarTagEnd(i) : -1;
    if (tagEnd > 0) {
      String tag = myBuffer.subSequence(i, tagEnd).toString();
      int close = myBuffer.subSequence(0, myEnd).toString().indexOf(tag, tagEnd);
      myTokenEnd = close < 0 ? myEnd : close + tag.length();
      myTokenType = close < 0 ? SqlTokens.SQL_UNCLOSED_TOKEN : SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
      return;
    }
    mySqlLexer.start(myBuffer, i, myEnd, 0);
    myTokenEnd = mySqlLexer.getTokenEnd();
    myTokenType = mySqlLexer.getTokenType();
  }

  /** The end of PostgreSQL's JSON or containment operator ({@code -> ->> #> #>> @> <@}) that starts here; -1 where none does. */
  private int operatorEnd(int i) {
    char c = at(i), next = at(i + 1);
    if ((c == '-' || c == '#') && next == '>') return at(i + 2) == '>' ? i + 3 : i + 2;
    return c == '@' && next == '>' || c == '<' && next == '@' ? i + 2 : -1;
  }

  /** The end of the tag {@code $name$} (or {@code $$}) that starts here; -1 where none does. */
  private int dollarTagEnd(int i) {
    int j = i + 1;
    if (Character.isLetter(at(j)) || at(j) == '_') {
      while (Character.isLetterOrDigit(at(j)) || at(j) == '_') j++;
    }
    return at(j) == '$' ? j + 1 : -1;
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
