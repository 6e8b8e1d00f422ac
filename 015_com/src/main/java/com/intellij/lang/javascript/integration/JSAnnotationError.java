package com.intellij.lang.javascript.integration;

/** A problem that an outside tool (a compiler, a linter, a language service) reports at a place of a file. */
public interface JSAnnotationError {
  /** The line, from 0. */
  int getLine();

  /** The column, from 0. */
  int getColumn();

  /** The problem's text. */
  String getDescription();

  /** The severity word the tool gives (error, warning, ...), null where it gives none. */
  default String getCategory() {
    return null;
  }

  /** The file's absolute path, null where the problem names no file. */
  default String getAbsoluteFilePath() {
    return null;
  }

  /** The text of the problem's tooltip: its description. */
  default String getTooltipText() {
    return getDescription();
  }
}
