/*
 * Supplies the platform with what it needs to turn EL text into a tree. It gives a fresh lexer and
 * parser per request, the root node type and the token sets for whitespace and string literals. It
 * also maps finished nodes to PSI elements by delegating to ELElementTypes.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/** EL's lexer, parser and elements: a page's {@code ${...}} and {@code #{...}} holders parse with these. */
public class ELParserDefinition implements ParserDefinition {
  /**
   * Root type of every parsed EL tree; getFileNodeType hands out this same instance.
   */
  public static final IFileElementType EL_FILE = new IFileElementType("EL_FILE", ELLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    return new ELLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new ELParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return EL_FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    // The parser's builder skips tokens of this type, so they never become operands.
    return TokenSet.create(ELElementTypes.JSP_EL_WHITE_SPACE);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(ELTokenType.JSP_EL_STRING_LITERAL);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return ELElementTypes.createElement(node);
  }
}
