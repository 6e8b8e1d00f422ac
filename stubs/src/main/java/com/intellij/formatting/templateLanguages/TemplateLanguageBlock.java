// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import java.util.ArrayList;
import java.util.List;

/** A block of a template language's node; its sub-blocks are made by the builder, one for each child node with text. */
public abstract class TemplateLanguageBlock implements ASTBlock {
  private final TemplateLanguageFormattingModelBuilder myBuilder;
  private final CodeStyleSettings mySettings;
  private final ASTNode myNode;
  private final List<DataLanguageBlockWrapper> myForeignChildren;
  private List<Block> mySubBlocks;

  protected TemplateLanguageBlock(TemplateLanguageFormattingModelBuilder builder, CodeStyleSettings settings, ASTNode node,
                                  List<DataLanguageBlockWrapper> foreignChildren) {
    myBuilder = builder;
    mySettings = settings;
    myNode = node;
    myForeignChildren = foreignChildren;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  public CodeStyleSettings getSettings() {
    return mySettings;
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
        if (!child.getText().trim().isEmpty()) {
          mySubBlocks.add(myBuilder.createTemplateLanguageBlock(child, null, null, null, mySettings));
        }
      }
      // Foreign blocks are appended after all template children here, not merged in by text range
      // as the platform does.
      if (myForeignChildren != null) mySubBlocks.addAll(myForeignChildren);
    }
    return mySubBlocks;
  }

  @Override
  public Indent getIndent() {
    return Indent.getNoneIndent();
  }

  @Override
  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null;
  }
}
