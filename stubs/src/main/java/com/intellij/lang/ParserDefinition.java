// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.tree.IFileElementType;

public interface ParserDefinition {
  default IFileElementType getFileNodeType() {
    return null;
  }

  enum SpaceRequirements { MAY, MUST, MUST_NOT, MUST_LINE_BREAK }

  default com.intellij.lexer.Lexer createLexer(com.intellij.openapi.project.Project project) {
    return new com.intellij.lexer.Lexer();
  }

  default PsiParser createParser(com.intellij.openapi.project.Project project) {
    return null;
  }

  /**
   * The stub's default whitespace set is empty, while the platform's default gives its standard
   * white space token set.
   */
  default com.intellij.psi.tree.TokenSet getWhitespaceTokens() {
    return com.intellij.psi.tree.TokenSet.EMPTY;
  }

  default com.intellij.psi.tree.TokenSet getCommentTokens() {
    return com.intellij.psi.tree.TokenSet.EMPTY;
  }

  default com.intellij.psi.tree.TokenSet getStringLiteralElements() {
    return com.intellij.psi.tree.TokenSet.EMPTY;
  }

  default com.intellij.psi.PsiElement createElement(ASTNode node) {
    return null;
  }

  default com.intellij.psi.PsiFile createFile(com.intellij.psi.FileViewProvider viewProvider) {
    return null;
  }

  default SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    return SpaceRequirements.MAY;
  }
}
