// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class CollectHighlightsUtil {
  /** The elements of the tree under the root that lie within the range, children before their parents. */
  public static java.util.List<com.intellij.psi.PsiElement> getElementsInRange(com.intellij.psi.PsiElement root, int startOffset, int endOffset) {
    java.util.List<com.intellij.psi.PsiElement> result = new java.util.ArrayList<>();
    collect(root, startOffset, endOffset, result);
    return result;
  }

  /**
   * The innermost element of the file that holds the whole range, or null; where that is a leaf, the outermost element
   * below the file over the leaf's range (a name alone gives its reference).
   */
  public static com.intellij.psi.PsiElement findCommonParent(com.intellij.psi.PsiElement root, int startOffset, int endOffset) {
    if (startOffset == endOffset) endOffset++;
    com.intellij.psi.PsiFile file = root.getContainingFile();
    com.intellij.psi.PsiElement start = file.findElementAt(startOffset), end = file.findElementAt(endOffset - 1);
    com.intellij.psi.PsiElement common = start == null || end == null ? null : com.intellij.psi.util.PsiTreeUtil.findCommonParent(start, end);
    if (common == null || common.getFirstChild() != null) return common;
    while (common.getParent() != null && !(common.getParent() instanceof com.intellij.psi.PsiFile) &&
           common.getTextRange().equals(common.getParent().getTextRange())) {
      common = common.getParent();
    }
    return common;
  }

  private static void collect(com.intellij.psi.PsiElement element, int startOffset, int endOffset, java.util.List<com.intellij.psi.PsiElement> result) {
    for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.openapi.util.TextRange range = child.getTextRange();
      if (range == null || range.getEndOffset() < startOffset || range.getStartOffset() > endOffset) continue;
      collect(child, startOffset, endOffset, result);
      if (range.getStartOffset() >= startOffset && range.getEndOffset() <= endOffset) result.add(child);
    }
  }
}
