// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.LeafElement;

public class DefaultASTFactory {

  public LeafElement createComment(com.intellij.psi.tree.IElementType p0, java.lang.CharSequence p1) {
    return null;
  }
}
