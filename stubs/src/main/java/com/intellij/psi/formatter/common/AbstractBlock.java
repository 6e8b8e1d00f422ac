// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

public class AbstractBlock implements ASTBlock {
  protected final ASTNode myNode;
  protected final Wrap myWrap;
  protected final Alignment myAlignment;

  protected AbstractBlock(ASTNode node, Wrap wrap, Alignment alignment) {
    myNode = node;
    myWrap = wrap;
    myAlignment = alignment;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @Override
  public List<Block> getSubBlocks() {
    // Rebuilt on each call here, while the platform's AbstractBlock builds the sub-blocks once and
    // keeps them.
    return buildChildren();
  }

  protected List<Block> buildChildren() {
    return new ArrayList<>();
  }
}
