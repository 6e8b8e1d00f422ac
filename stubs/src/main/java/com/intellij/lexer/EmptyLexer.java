// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** Gives no token: the whole range is skipped. */
public class EmptyLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
  }

  @Override
  public IElementType getTokenType() {
    return null;
  }

  @Override
  public int getTokenStart() {
    return myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myEnd;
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
