// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

/** Where an annotator puts what it finds on the element it is given. */
public interface AnnotationHolder {
  default AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
    return new AnnotationBuilder() {
    };
  }

  default AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
    return newAnnotation(severity, null);
  }

  /**
   * Only builds and returns the annotation over the element's text range, with the message as both
   * message and tooltip; the platform's holder also records it among its results.
   */
  default Annotation createErrorAnnotation(PsiElement element, String message) {
    return new Annotation(element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset(), HighlightSeverity.ERROR, message, message);
  }

  default boolean isBatchMode() {
    return false;
  }

  /**
   * The session here has a null file, whereas the platform's session belongs to the file being
   * annotated.
   */
  default AnnotationSession getCurrentAnnotationSession() {
    return new AnnotationSession(null);
  }

  default Annotation createErrorAnnotation(com.intellij.openapi.util.TextRange range, String message) {
    return new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.ERROR, message, message);
  }

  default Annotation createWarningAnnotation(com.intellij.openapi.util.TextRange range, String message) {
    return new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.WARNING, message, message);
  }

  default Annotation createInfoAnnotation(PsiElement element, String message) {
    return new Annotation(element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset(), HighlightSeverity.INFORMATION, message, message);
  }

  default Annotation createAnnotation(HighlightSeverity severity, com.intellij.openapi.util.TextRange range, String message) {
    return new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
  }
}
