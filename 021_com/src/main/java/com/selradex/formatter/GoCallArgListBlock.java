/*
 * Groups the called name and its argument list into one synthetic block. The block is indented one
 * level from its parent, so a continuation line that starts with the name gets an indent. Neither
 * child has an indent of its own, and spacing between them is taken from the parent block.
 */
package com.selradex.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoArgumentList;

import java.util.List;

/** The second part of a call split after a dot ("b(...)" in "a.\nb(...)"): the name and the arguments, one indent in. */
class GoCallArgListBlock implements Block {
  private final GoFormattingBlock myParent;
  private final List<Block> mySubBlocks;
  private final TextRange myRange;

  GoCallArgListBlock(GoFormattingBlock parent, ASTNode callNode, PsiElement identifier, GoArgumentList arguments) {
    myParent = parent;
    mySubBlocks = List.of(new GoFormattingBlock(parent, identifier.getNode(), null, Indent.getNoneIndent(), null, null),
                          new GoFormattingBlock(parent, arguments.getNode(), null, Indent.getNoneIndent(), null, null));
    // Runs from the name's start to the end of the arguments, so any text between the two is
    // covered by this block.
    myRange = new TextRange(identifier.getTextRange().getStartOffset(), arguments.getTextRange().getEndOffset());
  }

  @Override
  public TextRange getTextRange() {
    return myRange;
  }

  @Override
  public List<Block> getSubBlocks() {
    return mySubBlocks;
  }

  @Override
  public Indent getIndent() {
    return Indent.getNormalIndent();
  }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    return myParent.getSpacing(child1, child2);
  }

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // A child inserted here gets the normal indent, matching this block's own.
    return new ChildAttributes(Indent.getNormalIndent(), null);
  }

  @Override
  public boolean isLeaf() {
    return false;
  }
}
