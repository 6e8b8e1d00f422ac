package com.intellij.lang.javascript.integration;

/** An error with the end of its range too (0-based line and column). */
public interface JSAnnotationRangeError extends JSAnnotationError {
  int getEndLine();

  int getEndColumn();
}
