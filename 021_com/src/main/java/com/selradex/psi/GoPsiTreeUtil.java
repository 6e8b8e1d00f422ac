/*
 * Finds the run of sibling PSI elements that covers a text range. It descends to the leaf at the
 * start offset, skips leading white space, climbs while ancestors start at that offset and fit the
 * range, and then walks siblings. It also hands out a plain PSI traverser.
 */
package com.selradex.psi;

public class GoPsiTreeUtil {
  /** The largest elements that lie wholly in the range and share one parent, without white space at the ends. */
  public static java.util.List<com.intellij.psi.PsiElement> getTopLevelElementsInRange(com.intellij.psi.PsiFile file, int start, int end) {
    java.util.List<com.intellij.psi.PsiElement> result = new java.util.ArrayList<>();
    com.intellij.psi.PsiElement element = leafAt(file, start);
    // Skips white-space leaves at the start, but only those that end before end.
    while (element instanceof com.intellij.psi.PsiWhiteSpace && element.getTextRange().getEndOffset() < end) {
      element = leafAt(file, element.getTextRange().getEndOffset());
    }
    if (element == null) return result;
    // Example: start 10, end 20, and a leaf at 10..11 under a parent at 10..16 and a grandparent
    // at 8..25. It climbs to the parent and stops there, because the grandparent starts earlier.
    // It never climbs to the file itself.
    while (element.getParent() != null && element.getParent() != file
           && element.getParent().getTextRange().getStartOffset() == element.getTextRange().getStartOffset()
           && element.getParent().getTextRange().getEndOffset() <= end) {
      element = element.getParent();
    }
    for (com.intellij.psi.PsiElement e = element; e != null && e.getTextRange().getEndOffset() <= end; e = e.getNextSibling()) {
      result.add(e);
    }
    while (!result.isEmpty() && result.get(result.size() - 1) instanceof com.intellij.psi.PsiWhiteSpace) result.remove(result.size() - 1);
    return result;
  }

  /**
   * Descends through the first child whose half-open range holds the offset, so the result is the
   * deepest match. It returns null when no child holds it, such as for an offset at or past the
   * end.
   */
  private static com.intellij.psi.PsiElement leafAt(com.intellij.psi.PsiElement root, int offset) {
    for (com.intellij.psi.PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.openapi.util.TextRange range = child.getTextRange();
      if (range.getStartOffset() <= offset && offset < range.getEndOffset()) {
        com.intellij.psi.PsiElement leaf = leafAt(child, offset);
        return leaf == null ? child : leaf;
      }
    }
    return null;
  }

  public static com.intellij.psi.SyntaxTraverser<com.intellij.psi.PsiElement> goTraverser() {
    return com.intellij.psi.SyntaxTraverser.psiTraverser();
  }
}
