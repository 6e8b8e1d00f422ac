// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public interface SyntaxHighlighter {

  default com.intellij.lexer.Lexer getHighlightingLexer() {
    return new com.intellij.lexer.Lexer();
  }

  default com.intellij.openapi.editor.colors.TextAttributesKey[] getTokenHighlights(com.intellij.psi.tree.IElementType tokenType) {
    return new com.intellij.openapi.editor.colors.TextAttributesKey[0];
  }
}
