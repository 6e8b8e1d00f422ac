package com.selradex.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;

/** A line comment: one leaf block, whose text the formatter moves but does not change. */
class GoLineCommentBlock extends GoFormattingBlock {
  GoLineCommentBlock(GoFormattingBlock parent, ASTNode node, Alignment alignment, Indent indent, GoChildrenAlignment childrenAlignment) {
    super(parent, node, alignment, indent, null, childrenAlignment);
  }

  @Override
  public boolean isLeaf() {
    return true;
  }
}
