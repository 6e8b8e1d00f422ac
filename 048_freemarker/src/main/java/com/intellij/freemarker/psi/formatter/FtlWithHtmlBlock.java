/*
 * Gives the formatter a tree of blocks that mirrors the AST of an HTML-based FreeMarker template.
 * The sub-block list is built once, on first request, and then cached. Children receive no wrap or
 * alignment, only an indent that FtlBlock.indentOf computes from their own position. The block
 * sets no spacing between children, and a child inserted later starts unindented.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.xml.template.formatter.AbstractXmlTemplateFormattingModelBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of a FreeMarker node in a template whose data language is HTML: its sub-blocks are its child nodes with
 * text, each indented as in {@link FtlBlock}.
 */
public class FtlWithHtmlBlock implements ASTBlock {
  /**
   * Only passed on to child blocks; nothing else here reads it.
   */
  private final AbstractXmlTemplateFormattingModelBuilder myBuilder;
  private final ASTNode myNode;
  private final Wrap myWrap;
  private final Alignment myAlignment;
  private final CodeStyleSettings mySettings;
  private final XmlFormattingPolicy myPolicy;
  private final Indent myIndent;
  /**
   * Null until getSubBlocks first runs; the same list is returned afterwards.
   */
  private List<Block> mySubBlocks;

  public FtlWithHtmlBlock(AbstractXmlTemplateFormattingModelBuilder builder, ASTNode node, Wrap wrap, Alignment alignment,
                          CodeStyleSettings settings, XmlFormattingPolicy policy, Indent indent) {
    myBuilder = builder;
    myNode = node;
    myWrap = wrap;
    myAlignment = alignment;
    mySettings = settings;
    myPolicy = policy;
    myIndent = indent;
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
    if (mySubBlocks == null) {
      mySubBlocks = new ArrayList<>();
      for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        // A child whose text trims to empty, such as a run of whitespace, gets no block.
        if (!child.getText().trim().isEmpty()) {
          // Through indentOf, a child gets a normal indent only inside a directive's body; tags
          // and top-level nodes get none.
          mySubBlocks.add(new FtlWithHtmlBlock(myBuilder, child, null, null, mySettings, myPolicy, FtlBlock.indentOf(child)));
        }
      }
    }
    return mySubBlocks;
  }

  @Override
  public Wrap getWrap() {
    return myWrap;
  }

  @Override
  public Alignment getAlignment() {
    return myAlignment;
  }

  @Override
  public Indent getIndent() {
    return myIndent;
  }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    // Returning null leaves the spacing between any two children unconstrained.
    return null;
  }

  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(Indent.getNoneIndent(), null);
  }

  @Override
  public boolean isIncomplete() {
    return false;
  }

  @Override
  public boolean isLeaf() {
    // A childless node is a leaf, and its sub-block list is empty.
    return myNode.getFirstChildNode() == null;
  }
}
