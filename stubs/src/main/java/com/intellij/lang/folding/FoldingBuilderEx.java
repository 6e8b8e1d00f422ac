// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;

/** A folding builder that works over the PSI; the node form forwards to it. */
public abstract class FoldingBuilderEx implements FoldingBuilder {
  public abstract FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick);

  public FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document) {
    return buildFoldRegions(node.getPsi(), document, false);
  }

  public String getPlaceholderText(ASTNode node) {
    return null;
  }

  public boolean isCollapsedByDefault(ASTNode node) {
    return false;
  }
}
