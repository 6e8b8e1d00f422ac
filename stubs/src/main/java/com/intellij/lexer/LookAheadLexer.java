// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;

/**
 * A lexer over a base lexer that may look ahead and hand out the tokens it queued. lookAhead adds tokens (each ends
 * where the next begins); by default it passes on the base lexer's current token.
 */
public class LookAheadLexer extends LexerBase {
  private final Lexer myBaseLexer;
  private final ArrayDeque<IElementType> myTypes = new ArrayDeque<>();
  private final ArrayDeque<Integer> myEnds = new ArrayDeque<>();
  private int myLastOffset;
  private int myTokenStart;

  public LookAheadLexer(Lexer baseLexer) {
    myBaseLexer = baseLexer;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBaseLexer.start(buffer, startOffset, endOffset, initialState);
    myTypes.clear();
    myEnds.clear();
    myLastOffset = startOffset;
    myTokenStart = startOffset;
    fill();
  }

  private void fill() {
    while (myTypes.isEmpty() && myBaseLexer.getTokenType() != null) {
      lookAhead(myBaseLexer);
    }
  }

  protected void lookAhead(Lexer baseLexer) {
    advanceLexer(baseLexer);
  }

  protected void advanceLexer(Lexer lexer) {
    advanceAs(lexer, lexer.getTokenType());
  }

  protected void advanceAs(Lexer lexer, IElementType type) {
    addToken(lexer.getTokenEnd(), type);
    lexer.advance();
  }

  protected void addToken(IElementType type) {
    addToken(myBaseLexer.getTokenEnd(), type);
  }

  protected void addToken(int endOffset, IElementType type) {
    if (type == null || endOffset < myLastOffset) return;
    myTypes.addLast(type);
    myEnds.addLast(endOffset);
    myLastOffset = endOffset;
  }

  @Override
  public void advance() {
    if (!myTypes.isEmpty()) {
      myTypes.removeFirst();
      myTokenStart = myEnds.removeFirst();
    }
    fill();
  }

  @Override
  public IElementType getTokenType() {
    return myTypes.peekFirst();
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    Integer end = myEnds.peekFirst();
    return end == null ? myTokenStart : end;
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBaseLexer.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myBaseLexer.getBufferEnd();
  }
}
