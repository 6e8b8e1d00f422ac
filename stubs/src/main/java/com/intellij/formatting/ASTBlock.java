// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public interface ASTBlock extends Block {

  default com.intellij.lang.ASTNode getNode() {
    return null;
  }
}
