/*
 * Ties documentation-comment parsing together: the platform takes a JSDocLexer for the tokens and
 * a JSDocParser that groups them into tag nodes, then asks createElement for each node's element.
 * Comment and tag nodes get their own classes.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.javascript.JSDocLanguage;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/** The lexer, parser and elements of documentation comments, which the code's comment tokens parse into. */
public class JSDocParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType("JSDOC_FILE", JSDocLanguage.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    return new JSDocLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new JSDocParser();
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    // With no whitespace or comment tokens, the builder hands DOC_SPACE tokens to the parser like
    // any other, so spaces fall inside whichever tag node is open.
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    if (node.getElementType() == JSStubElementTypes.DOC_COMMENT) return new JSDocCommentImpl(node);
    if (node.getElementType() == JSDocTokenTypes.DOC_TAG) return new JSDocTagImpl(node);
    // Every other node type gets the generic wrapper, with no behaviour of its own.
    return new ASTWrapperPsiElement(node);
  }
}
