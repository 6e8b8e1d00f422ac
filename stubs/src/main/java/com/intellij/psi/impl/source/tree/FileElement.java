// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class FileElement extends LazyParseableElement {

  public FileElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }
}
