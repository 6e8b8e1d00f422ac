// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class VisibleHighlightingPassFactory {
  /** The part of the editor's document that is shown; the stand-in shows all of it. */
  public static com.intellij.openapi.util.TextRange calculateVisibleRange(com.intellij.openapi.editor.Editor editor) {
    return new com.intellij.openapi.util.TextRange(0, editor.getDocument().getTextLength());
  }
}
