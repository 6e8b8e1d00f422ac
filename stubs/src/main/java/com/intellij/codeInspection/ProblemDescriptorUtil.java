// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class ProblemDescriptorUtil {
  /** The element's text in the range, or all of it. */
  public static String extractHighlightedText(com.intellij.openapi.util.TextRange range, com.intellij.psi.PsiElement element) {
    String text = element.getText();
    return range == null || text == null ? text : range.substring(text);
  }
}
