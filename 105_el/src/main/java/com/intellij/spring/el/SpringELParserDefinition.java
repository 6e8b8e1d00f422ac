package com.intellij.spring.el;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.spring.el.lexer.SpringELLexer;
import com.intellij.spring.el.lexer.SpringELTokenType;
import com.intellij.spring.el.parser.SpringELParser;
import com.intellij.spring.el.psi.SpringELElementTypes;
import com.intellij.spring.el.psi.SpringELFile;

/** SpEL's lexer, parser and elements. */
public class SpringELParserDefinition implements ParserDefinition {
  public static final IFileElementType FILE = new IFileElementType("SPEL_FILE", SpringELLanguage.INSTANCE);

  @Override
  public Lexer createLexer(Project project) {
    return new SpringELLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new SpringELParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(SpringELTokenType.SPEL_WHITESPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return SpringELTokenType.SPEL_STRING_LITERALS;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return SpringELElementTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new SpringELFile(viewProvider);
  }
}
