package com.intellij.dupLocator.treeHash;

import com.intellij.lang.Language;
import com.intellij.dupLocator.DuplocateVisitor;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;

/**
 * Hashes a code tree by its structure: a token by its type and text, a node by its type and its children's hashes, and
 * costs a node by the tokens it spans (white space and comments count nothing). Each node (not a whole file) of at
 * least the lower bound's cost goes to the collector.
 */
public class TreeHashingVisitor implements DuplocateVisitor {
  private final FragmentsCollector myCollector;
  private final int myLowerBound;
  private final TokenSet mySkipped;
  private final Language myLanguage;

  /** Hashes the trees of the language only (each profile's visitor is handed every file of the scope). */
  public TreeHashingVisitor(FragmentsCollector collector, int lowerBound, TokenSet skipped, Language language) {
    myLanguage = language;
    myCollector = collector;
    myLowerBound = lowerBound;
    mySkipped = skipped;
  }

  @Override
  public void visitNode(PsiElement node) {
    if (node.getLanguage().isKindOf(myLanguage)) hash(node);
  }

  @Override
  public void hashingFinished() {
  }

  /** The node's hash (high half) and cost (low half). */
  private long hash(PsiElement element) {
    if (isSkipped(element)) return 0;
    String type = element.getNode() != null ? String.valueOf(element.getNode().getElementType()) : element.getClass().getName();
    PsiElement first = element.getFirstChild();
    if (first == null) {
      return ((long)(31 * type.hashCode() + element.getText().hashCode()) << 32) | 1;
    }
    int hash = type.hashCode();
    int cost = 0;
    for (PsiElement child = first; child != null; child = child.getNextSibling()) {
      long childHash = hash(child);
      int childCost = (int)childHash;
      if (childCost == 0) continue;
      hash = 31 * hash + (int)(childHash >>> 32);
      cost += childCost;
    }
    if (cost >= myLowerBound && cost > 0 && !(element instanceof PsiFile)) {
      myCollector.add(hash, cost, new PsiFragment(element));
    }
    return ((long)hash << 32) | cost;
  }

  private boolean isSkipped(PsiElement element) {
    if (element instanceof PsiWhiteSpace || element instanceof PsiComment) return true;
    if (element.getFirstChild() != null) return false;
    if (element.getNode() != null && mySkipped != null && mySkipped.contains(element.getNode().getElementType())) return true;
    return element.getText().isBlank();
  }
}
