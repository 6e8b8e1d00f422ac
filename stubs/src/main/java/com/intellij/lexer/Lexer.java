// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/**
 * The platform's Lexer is abstract; this stub is concrete: start ignores its arguments, no token
 * is given (null) and the buffer is empty.
 */
public class Lexer {
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
  }

  public void start(CharSequence buffer) {
    start(buffer, 0, buffer.length(), 0);
  }

  public int getState() {
    return 0;
  }

  public IElementType getTokenType() {
    return null;
  }

  public int getTokenStart() {
    return 0;
  }

  public int getTokenEnd() {
    return 0;
  }

  public void advance() {
  }

  public CharSequence getBufferSequence() {
    return "";
  }

  public int getBufferEnd() {
    return 0;
  }

  public CharSequence getTokenSequence() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd());
  }

  public String getTokenText() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString();
  }

  public void start(CharSequence buf, int start, int end) {
    start(buf, start, end, 0);
  }

  public LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new LexerPosition() {
      @Override
      public int getOffset() {
        return offset;
      }

      @Override
      public int getState() {
        return state;
      }
    };
  }

  public void restore(LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
