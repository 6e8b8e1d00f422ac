// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

public interface TextEditorHighlightingPassFactory {
  TextEditorHighlightingPass createHighlightingPass(com.intellij.psi.PsiFile file, com.intellij.openapi.editor.Editor editor);
}
