// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A lexer whose tokens of the registered types are lexed again by a layer lexer, giving the layer's tokens instead. */
public class LayeredLexer extends DelegateLexer {
  private final List<Object[]> myLayers = new ArrayList<>();
  private final List<int[]> myTokens = new ArrayList<>();
  private final List<IElementType> myTypes = new ArrayList<>();
  private int myIndex;

  public LayeredLexer(Lexer baseLexer) {
    super(baseLexer);
  }

  /** The base's tokens of the start types are given by the layer, lexed over each such token alone. */
  public void registerSelfStoppingLayer(Lexer lexer, IElementType[] startTokens, IElementType[] stopTokens) {
    myLayers.add(new Object[]{lexer, startTokens});
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    fill();
  }

  private void fill() {
    myTokens.clear();
    myTypes.clear();
    myIndex = 0;
    IElementType type = myDelegate.getTokenType();
    if (type == null) return;
    for (Object[] layer : myLayers) {
      if (!Arrays.asList((IElementType[])layer[1]).contains(type)) continue;
      Lexer lexer = (Lexer)layer[0];
      lexer.start(myDelegate.getBufferSequence(), myDelegate.getTokenStart(), myDelegate.getTokenEnd(), 0);
      for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
        myTokens.add(new int[]{lexer.getTokenStart(), lexer.getTokenEnd()});
        myTypes.add(t);
      }
      return;
    }
  }

  private boolean inLayer() {
    return myIndex < myTypes.size();
  }

  @Override
  public IElementType getTokenType() {
    return inLayer() ? myTypes.get(myIndex) : super.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return inLayer() ? myTokens.get(myIndex)[0] : super.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return inLayer() ? myTokens.get(myIndex)[1] : super.getTokenEnd();
  }

  @Override
  public void advance() {
    if (inLayer() && ++myIndex < myTypes.size()) return;
    super.advance();
    fill();
  }
}
