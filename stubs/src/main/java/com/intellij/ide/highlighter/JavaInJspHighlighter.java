// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

public interface JavaInJspHighlighter extends SyntaxHighlighter {
  default boolean isMine(IElementType token) {
    return false;
  }
}
