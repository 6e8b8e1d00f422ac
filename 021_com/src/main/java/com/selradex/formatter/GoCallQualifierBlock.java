/*
 * Builds the synthetic block for the qualifier side of a split call. It walks the siblings from
 * the qualifier up to, but not including, the identifier, and wraps each non-blank one in a
 * formatting block with no indent. Its range runs from the qualifier's start to the end of the
 * last wrapped child. Spacing is taken from the parent block, and it adds no indent of its own.
 */
package com.selradex.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoQualifier;

import java.util.ArrayList;
import java.util.List;

/** The first part of a call split after a dot ("a." in "a.\nb(...)"): the qualifier and what follows it up to the name. */
class GoCallQualifierBlock implements Block {
  private final GoFormattingBlock myParent;
  private final List<Block> mySubBlocks = new ArrayList<>();
  private final TextRange myRange;

  GoCallQualifierBlock(GoFormattingBlock parent, ASTNode callNode, GoQualifier qualifier, PsiElement identifier) {
    myParent = parent;
    // Stops at the identifier or when siblings run out, so if the identifier is not a later
    // sibling, every sibling after the qualifier is taken.
    for (PsiElement child = qualifier; child != null && child != identifier; child = child.getNextSibling()) {
      if (!GoFormatterUtil.isEmptyOrWhitespace(child.getNode())) {
        mySubBlocks.add(new GoFormattingBlock(parent, child.getNode(), null, Indent.getNoneIndent(), null, null));
      }
    }
    // With no child kept, because the qualifier itself is blank, the range ends at the qualifier's
    // own end.
    myRange = new TextRange(qualifier.getTextRange().getStartOffset(),
                            mySubBlocks.isEmpty() ? qualifier.getTextRange().getEndOffset()
                                                  : mySubBlocks.get(mySubBlocks.size() - 1).getTextRange().getEndOffset());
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
    return Indent.getNoneIndent();
  }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    return myParent.getSpacing(child1, child2);
  }

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(Indent.getNoneIndent(), null);
  }

  @Override
  public boolean isLeaf() {
    return false;
  }
}
