/*
 * Formatting blocks for request files: a block wraps one AST node, makes a sub-block for each
 * child node with non-blank text, and reports no indent, no alignment and no incomplete children.
 * Subclasses choose the child block type through createBlock and supply wrap, spacing and leaf
 * status. The nested leaf block has no children and sets no wrap or spacing.
 */
package com.intellij.ws.http.request.psi.codeStyle;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A formatting block over one node of an HTTP request file; its sub-blocks are its non-blank children,
 * each made by createBlock.
 */
public abstract class HttpRequestBaseBlock implements Block {
  private final ASTNode myNode;
  /**
   * Built on the first getSubBlocks call and reused afterwards; null until then.
   */
  private List<Block> mySubBlocks;

  protected HttpRequestBaseBlock(@NotNull ASTNode node) {
    myNode = node;
  }

  @NotNull
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    if (mySubBlocks == null) {
      List<Block> blocks = new ArrayList<>();
      for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        // Whitespace-only children get no block, so whitespace lies between blocks rather than
        // inside one. A child of "  " is skipped, while one of " a " is kept.
        if (!child.getText().trim().isEmpty()) {
          blocks.add(createBlock(child));
        }
      }
      mySubBlocks = blocks;
    }
    return mySubBlocks;
  }

  /**
   * The default child block is a leaf; subclasses override this to build deeper trees for chosen
   * node types.
   */
  @NotNull
  protected Block createBlock(@NotNull ASTNode node) {
    return new HttpRequestLeafBlock(node);
  }

  @Nullable
  @Override
  public Alignment getAlignment() {
    return null;
  }

  @Nullable
  @Override
  public Indent getIndent() {
    return Indent.getNoneIndent();
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // A child inserted at any index gets no indent and no alignment.
    return new ChildAttributes(Indent.getNoneIndent(), null);
  }

  @Override
  public boolean isIncomplete() {
    return false;
  }

  /**
   * A block that keeps its node's text as it is.
   */
  private static final class HttpRequestLeafBlock extends HttpRequestBaseBlock {
    HttpRequestLeafBlock(@NotNull ASTNode node) {
      super(node);
    }

    @NotNull
    @Override
    public List<Block> getSubBlocks() {
      // Returns a new empty list on each call, consistent with isLeaf returning true.
      return new ArrayList<>();
    }

    @Override
    public Wrap getWrap() {
      // The leaf sets no wrap and no spacing of its own.
      return null;
    }

    @Override
    public Spacing getSpacing(Block child1, @NotNull Block child2) {
      return null;
    }

    @Override
    public boolean isLeaf() {
      return true;
    }
  }
}
