// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** Runs a generated lexer over the range. */
public class FlexAdapter extends LexerBase {
  private final FlexLexer myFlex;
  private CharSequence myBuffer;
  private int myEnd;
  private int myState;
  private IElementType myType;
  private int myStart;
  private int myTokenEnd;

  public FlexAdapter(FlexLexer flex) {
    myFlex = flex;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myState = initialState;
    myFlex.reset(buffer, startOffset, endOffset, initialState);
    advance();
  }

  @Override
  public void advance() {
    try {
      myState = myFlex.yystate();
      myType = myFlex.advance();
      myStart = myFlex.getTokenStart();
      myTokenEnd = myFlex.getTokenEnd();
    }
    catch (java.io.IOException e) {
      // A failed advance yields null, ending lexing, in this stub; the platform's adapter yields a
      // bad-character token to the buffer end.
      myType = null;
    }
  }

  @Override
  public int getState() {
    return myState;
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
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  public FlexLexer getFlex() {
    return myFlex;
  }
}
