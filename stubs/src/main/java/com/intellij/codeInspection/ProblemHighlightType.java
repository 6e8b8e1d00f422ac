// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING,
  GENERIC_ERROR,
  WEAK_WARNING,
  LIKE_DEPRECATED,
  LIKE_UNUSED_SYMBOL,
  LIKE_UNKNOWN_SYMBOL,
  ERROR,
  WARNING,
  INFORMATION;
}
