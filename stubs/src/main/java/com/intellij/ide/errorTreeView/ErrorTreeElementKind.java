// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

public enum ErrorTreeElementKind {
  INFO, ERROR, WARNING, NOTE, GENERIC;

  /** The kind of a message category (`MessageCategory`). */
  public static ErrorTreeElementKind convertMessageFromCompilerErrorType(int type) {
    return switch (type) {
      case com.intellij.util.ui.MessageCategory.ERROR -> ERROR;
      case com.intellij.util.ui.MessageCategory.WARNING -> WARNING;
      case com.intellij.util.ui.MessageCategory.INFORMATION, com.intellij.util.ui.MessageCategory.STATISTICS -> INFO;
      case com.intellij.util.ui.MessageCategory.NOTE -> NOTE;
      default -> GENERIC;
    };
  }
}
