// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.highlighter;

public interface HighlighterIterator {
  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }

  default int getStart() {
    return 0;
  }

  default int getEnd() {
    return 0;
  }
}
