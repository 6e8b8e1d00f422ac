// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class ProblemDescriptorUtil {
  /** The highlighting type of a problem: of its severity. */
  public static com.intellij.codeInsight.daemon.impl.HighlightInfoType getHighlightInfoType(ProblemHighlightType type,
                                                                                          com.intellij.lang.annotation.HighlightSeverity severity,
                                                                                          com.intellij.codeInsight.daemon.impl.SeverityRegistrar registrar) {
    return new com.intellij.codeInsight.daemon.impl.HighlightInfoType.HighlightInfoTypeImpl(severity, null);
  }

  /** The element's text in the range, or all of it. */
  /** The problem's description with #ref standing for the element's text. */
  public static String renderDescriptionMessage(ProblemDescriptor descriptor, com.intellij.psi.PsiElement element) {
    String message = descriptor.getDescriptionTemplate();
    return element == null ? message : message.replace("#ref", element.getText());
  }

  public static String extractHighlightedText(com.intellij.openapi.util.TextRange range, com.intellij.psi.PsiElement element) {
    String text = element.getText();
    return range == null || text == null ? text : range.substring(text);
  }
}
