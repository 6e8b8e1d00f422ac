package com.intellij.sql.dialects.hive;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * Hive's lexer: the SQL lexer with Hive's keywords, where {@code `name`} is a quoted name, a string is in single or
 * double quotes with backslash escapes, and {@code ==}, {@code <=>} and {@code !} are operators. A quoted text left open
 * runs to the end. The text that the commands take as it stands (a DFS command, the paths of ADD/LIST/DELETE FILE, JAR or
 * ARCHIVE, the value of {@code SET name = value} and of SET TIME ZONE) is one raw token up to the statement's end. The
 * state is where the statement stands: 0 at its start.
 */
public class HiveLexer extends LexerBase {
  private final SqlLexer mySqlLexer = new SqlLexer(HiveDialect.LazyData.ourClasses.all);
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** 0 statement start, 1 raw text next, 2 after ADD/LIST/DELETE, 3 after SET, 4 after SET TIME, 5 in SET, 6 in a statement. */
  private int myState;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myState = initialState;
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
    if (myState == 1 && !Character.isWhitespace(c) && c != ';') {
      int j = i;
      while (j < myEnd && at(j) != ';') j++;
      while (Character.isWhitespace(at(j - 1))) j--;
      take(j, SqlTokens.SQL_RAW_INPUT);
      myState = 6;
      return;
    }
    if (c == '`' || c == '\'' || c == '"') {
      int j = i + 1;
      while (j < myEnd && (at(j) != c || c == '`' && at(j + 1) == c)) j += at(j) == (c == '`' ? '`' : '\\') ? 2 : 1;
      take(Math.min(j + 1, myEnd), j >= myEnd ? SqlTokens.SQL_UNCLOSED_TOKEN : c == '`' ? SqlTokens.SQL_IDENT_DELIMITED : SqlTokens.SQL_STRING_TOKEN);
    }
    else if (c == '=' && at(i + 1) == '=') take(i + 2, SqlTokens.SQL_OP_EQEQ);
    else if (c == '<' && at(i + 1) == '=' && at(i + 2) == '>') take(i + 3, SqlTokens.SQL_OP_NULLSAFE_EQ);
    else if (c == '!' && at(i + 1) != '=') take(i + 1, SqlTokens.SQL_OP_NOT2);
    else {
      mySqlLexer.start(myBuffer, i, myEnd, 0);
      take(mySqlLexer.getTokenEnd(), mySqlLexer.getTokenType());
      if (SqlTokens.WS_OR_COMMENTS.contains(myTokenType)) return;
    }
    IElementType t = myTokenType;
    myState = t == SqlTokens.SQL_SEMICOLON ? 0
      : myState == 0 ? (t == HiveTypes.HIVE_DFS ? 1 : t == HiveTypes.HIVE_ADD || t == HiveTypes.HIVE_LIST || t == HiveTypes.HIVE_DELETE ? 2
                        : t == HiveTypes.HIVE_SET ? 3 : 6)
      : myState == 2 ? (t == HiveTypes.HIVE_FILE || t == HiveTypes.HIVE_FILES || t == HiveTypes.HIVE_JAR || t == HiveTypes.HIVE_JARS
                        || t == HiveTypes.HIVE_ARCHIVE || t == HiveTypes.HIVE_ARCHIVES ? 1 : 6)
      : myState == 3 && t == HiveTypes.HIVE_TIME ? 4 : myState == 4 && t == HiveTypes.HIVE_ZONE ? 1
      : myState >= 3 && myState <= 5 ? (t == SqlTokens.SQL_OP_EQ ? 1 : 5) : myState;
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
    return myState;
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
