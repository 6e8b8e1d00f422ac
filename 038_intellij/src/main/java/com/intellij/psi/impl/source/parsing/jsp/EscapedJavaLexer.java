package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lexer.JavaLexer;
import com.intellij.lexer.LexerBase;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.tree.IElementType;

/**
 * Lexes Java written inside a quoted attribute value, where the literals that use the attribute's quote write it
 * escaped: {@code value="<%= map.get(\"key\") %>"}. An escaped quote starts a literal that ends at the next one (a
 * string for a double quote, a character for a single one); the rest is lexed as plain Java.
 */
public class EscapedJavaLexer extends LexerBase {
  private final JavaLexer myJavaLexer;
  private char myQuote;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

  public EscapedJavaLexer(char surroundingQuote, LanguageLevel level) {
    myQuote = surroundingQuote;
    myJavaLexer = new JavaLexer(level);
  }

  public void setSurroundingQuote(char quote) {
    myQuote = quote;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    locateToken(startOffset);
  }

  private boolean isEscapedQuote(int offset) {
    return offset + 1 < myEnd && myBuffer.charAt(offset) == '\\' && myBuffer.charAt(offset + 1) == myQuote;
  }

  private void locateToken(int start) {
    myStart = start;
    if (start >= myEnd) {
      myType = null;
      myTokenEnd = myEnd;
    }
    else if (isEscapedQuote(start)) {
      int end = start + 2;
      while (end < myEnd && !isEscapedQuote(end)) end++;
      myTokenEnd = Math.min(end + 2, myEnd);
      myType = myQuote == '"' ? JavaTokenType.STRING_LITERAL : JavaTokenType.CHARACTER_LITERAL;
    }
    else {
      myJavaLexer.start(myBuffer, start, myEnd, 0);
      myType = myJavaLexer.getTokenType();
      myTokenEnd = myJavaLexer.getTokenEnd();
    }
  }

  @Override
  public IElementType getTokenType() {
    return myType;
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
  public void advance() {
    locateToken(myTokenEnd);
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
