// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class LazyParseableElement extends CompositeElement {

  private final CharSequence myText;


  public LazyParseableElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type);
    myText = text;
  }


  @Override

  public String getText() {
    return myText == null ? "" : myText.toString();
  }


  @Override

  public int getTextLength() {
    return myText == null ? 0 : myText.length();
  }
}
