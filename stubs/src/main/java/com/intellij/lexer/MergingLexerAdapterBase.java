// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** A lexer over another whose merge function joins runs of its tokens into one. */
public abstract class MergingLexerAdapterBase extends LexerBase {
  private final Lexer myOriginal;
  private IElementType myType;
  private int myStart;
  private int myEnd;
  private int myState;

  protected MergingLexerAdapterBase(Lexer original) {
    myOriginal = original;
  }

  public Lexer getOriginal() {
    return myOriginal;
  }

  public abstract MergeFunction getMergeFunction();

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myOriginal.start(buffer, startOffset, endOffset, initialState);
    locate();
  }

  private void locate() {
    myStart = myOriginal.getTokenStart();
    myState = myOriginal.getState();
    IElementType type = myOriginal.getTokenType();
    if (type == null) {
      myType = null;
      myEnd = myStart;
      return;
    }
    // Unlike the platform's class, which finds the merged token lazily when first asked for it,
    // this stub advances the original lexer eagerly in start and in advance.
    myOriginal.advance();
    myType = getMergeFunction().merge(type, myOriginal);
    myEnd = myOriginal.getTokenType() == null ? myOriginal.getBufferEnd() : myOriginal.getTokenStart();
  }

  @Override
  public void advance() {
    locate();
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
    return myEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myOriginal.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myOriginal.getBufferEnd();
  }
}
