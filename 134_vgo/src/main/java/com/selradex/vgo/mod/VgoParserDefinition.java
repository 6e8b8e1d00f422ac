/*
 * Connects the go.mod language to the platform's parsing by supplying VgoLexer, VgoParser, the
 * file node type, the token sets and the factories for PSI elements and VgoFile. LINE_BREAK is
 * left out of the white space set, so the parser sees line breaks and can use them to end
 * directives, while white space and COMMENT tokens are skipped by the builder.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.parser.VgoParser;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoTokenType;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Builds go.mod trees: line breaks are tokens that the parser reads, line comments are comments.
 */
public class VgoParserDefinition implements ParserDefinition {
  /**
   * Emitted by VgoLexer for each "//" comment, which runs to the end of its line.
   */
  public static final IElementType COMMENT = new VgoTokenType("comment");
  public static final IFileElementType FILE = new IFileElementType("go.mod file", VgoLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new VgoLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new VgoParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // Only plain white space; line breaks must stay visible to the parser because they end
    // directives.
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // Quoted paths are lexed as plain IDENTIFIER tokens, so no string literal tokens are declared.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return VgoTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new VgoFile(viewProvider);
  }
}
