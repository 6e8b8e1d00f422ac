// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.Block;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

/** A block that the formatter leaves as it is. */
public class ReadOnlyBlock implements Block {
  private final ASTNode myNode;

  public ReadOnlyBlock(ASTNode node) {
    myNode = node;
  }

  @Override
  public TextRange getTextRange() {
    return myNode != null ? myNode.getTextRange() : null;
  }

  @Override
  public boolean isLeaf() {
    return true;
  }
}
