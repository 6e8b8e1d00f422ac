// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.css.impl.parsing.TokenTextGetter;
import com.intellij.psi.tree.IElementType;
import java.util.List;

public class WhitespacesAndCommentsBinder {

  public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
    return 0;
  }
}
