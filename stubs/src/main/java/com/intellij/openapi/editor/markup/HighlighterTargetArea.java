// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea {
  EXACT_RANGE, LINES_IN_RANGE
}
