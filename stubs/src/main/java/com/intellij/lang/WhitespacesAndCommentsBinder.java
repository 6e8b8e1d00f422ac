// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import java.util.List;

public interface WhitespacesAndCommentsBinder {

  default int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
    return 0;
  }

  /** The text of the i-th of the tokens a binder is given. */
  interface TokenTextGetter {
    CharSequence get(int i);
  }
}
