// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationHolder {
  /** Reports a problem of the element. */
  default Object createProblem(com.intellij.util.xml.DomElement element, String message) {
    return null;
  }

  /** Reports a problem of the element, of the severity, with its fixes. */
  default Object createProblem(com.intellij.util.xml.DomElement element, com.intellij.lang.annotation.HighlightSeverity severity,
                               String message, com.intellij.codeInspection.LocalQuickFix... fixes) {
    return createProblem(element, message);
  }

  /** The number of problems reported so far. */
  default int getSize() {
    return 0;
  }

  /** Reports a problem of the element's missing children of the description (kept as a problem of the element). */
  default Object createProblem(com.intellij.util.xml.DomElement element, com.intellij.util.xml.reflect.DomCollectionChildDescription childDescription,
                               String message) {
    return createProblem(element, message);
  }
}
