// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

/** Editor helpers of code insight. */
public class CodeInsightUtil {
  /** Opens the class's file with the caret after the class's left brace (the stand-in opens no editor: none). */
  public static com.intellij.openapi.editor.Editor positionCursorAtLBrace(com.intellij.openapi.project.Project project,
                                                                          com.intellij.psi.PsiFile file, com.intellij.psi.PsiClass psiClass) {
    return null;
  }

  /** The expression whose range is the range (white space around it left out), or null. */
  public static com.intellij.psi.PsiExpression findExpressionInRange(com.intellij.psi.PsiFile file, int startOffset, int endOffset) {
    int[] r = trim(file, startOffset, endOffset);
    com.intellij.psi.PsiElement e = file.findElementAt(r[0]);
    com.intellij.psi.PsiExpression found = null;
    for (; e != null && e.getTextRange().getStartOffset() == r[0] && e.getTextRange().getEndOffset() <= r[1]; e = e.getParent()) {
      if (e instanceof com.intellij.psi.PsiExpression && e.getTextRange().getEndOffset() == r[1]) found = (com.intellij.psi.PsiExpression)e;
    }
    return found;
  }

  /** The sibling elements from the statement starting the range to the one ending it (white space around left out); none where they do not cover it. */
  public static com.intellij.psi.PsiElement[] findStatementsInRange(com.intellij.psi.PsiFile file, int startOffset, int endOffset) {
    int[] r = trim(file, startOffset, endOffset);
    com.intellij.psi.PsiElement first = file.findElementAt(r[0]);
    while (first != null && !(first instanceof com.intellij.psi.PsiStatement && first.getTextRange().getStartOffset() == r[0])) {
      if (first.getParent() == null || first.getParent().getTextRange().getStartOffset() != r[0]) return com.intellij.psi.PsiElement.EMPTY_ARRAY;
      first = first.getParent();
    }
    java.util.List<com.intellij.psi.PsiElement> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement e = first; e != null && e.getTextRange().getEndOffset() <= r[1]; e = e.getNextSibling()) {
      result.add(e);
      if (e.getTextRange().getEndOffset() == r[1]) return result.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY);
    }
    return com.intellij.psi.PsiElement.EMPTY_ARRAY;
  }

  private static int[] trim(com.intellij.psi.PsiFile file, int start, int end) {
    String text = file.getText();
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return new int[]{start, end};
  }
}
