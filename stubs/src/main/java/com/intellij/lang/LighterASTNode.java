// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public interface LighterASTNode {
  default int getStartOffset() {
    return 0;
  }

  default int getEndOffset() {
    return 0;
  }

  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }
}
