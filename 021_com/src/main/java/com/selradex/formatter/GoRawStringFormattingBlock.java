package com.selradex.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;

/** A raw string spread over lines: one leaf block whose lines keep their own indent, since they are the string's value. */
class GoRawStringFormattingBlock extends GoFormattingBlock {
  GoRawStringFormattingBlock(GoFormattingBlock parent, ASTNode node, Alignment alignment, GoChildrenAlignment childrenAlignment) {
    super(parent, node, alignment, Indent.getNoneIndent(), null, childrenAlignment);
  }

  @Override
  public boolean isLeaf() {
    return true;
  }
}
