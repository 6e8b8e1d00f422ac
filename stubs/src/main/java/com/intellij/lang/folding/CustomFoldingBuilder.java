// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** A folding builder whose language's own regions its subclass gives. */
public class CustomFoldingBuilder implements FoldingBuilder {
  public FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
    List<FoldingDescriptor> descriptors = new ArrayList<>();
    buildLanguageFoldRegions(descriptors, root, document, quick);
    return descriptors.toArray(FoldingDescriptor.EMPTY);
  }

  @Override
  public FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document) {
    return buildFoldRegions(node.getPsi(), document, false);
  }

  protected void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root, Document document, boolean quick) {
  }

  /** Whether the element is a custom region's start or end marker; the stand-in knows no custom folding providers. */
  protected boolean isCustomRegionElement(PsiElement element) {
    return false;
  }

  protected boolean isCustomFoldingCandidate(ASTNode node) {
    return false;
  }

  protected boolean isCustomFoldingRoot(ASTNode node) {
    return false;
  }

  protected String getLanguagePlaceholderText(ASTNode node, com.intellij.openapi.util.TextRange range) {
    return null;
  }

  protected boolean isRegionCollapsedByDefault(ASTNode node) {
    return false;
  }

  @Override
  public String getPlaceholderText(ASTNode node) {
    return getLanguagePlaceholderText(node, node.getTextRange());
  }

  @Override
  public boolean isCollapsedByDefault(ASTNode node) {
    return isRegionCollapsedByDefault(node);
  }
}
