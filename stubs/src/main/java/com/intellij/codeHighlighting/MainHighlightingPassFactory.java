// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

/** A pass factory that also makes its pass for a document with no editor. */
public interface MainHighlightingPassFactory extends TextEditorHighlightingPassFactory {
  default TextEditorHighlightingPass createMainHighlightingPass(com.intellij.psi.PsiFile file, com.intellij.openapi.editor.Document document,
                                                                com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor highlightInfoProcessor) {
    return null;
  }
}
