/*
 * Tells the IDE how to turn an HTTP request file into a syntax tree. It supplies the lexer that
 * tokenizes the text and the parser that builds nodes from the tokens, along with the root node
 * type. It also names the token sets treated as whitespace and comments, and the factories that
 * wrap each AST node in a PSI element. The platform calls these methods while building a file's
 * tree, and createFile produces the file-level PSI object that sits at the root.
 */
package com.intellij.ws.http.request.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ws.http.request.HttpRequestLanguage;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.documentation.comments.HttpDocCommentElementTypes;
import com.intellij.ws.http.request.documentation.comments.HttpDocElementType;
import com.intellij.ws.http.request.lexer.HttpRequestFileLexer;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.psi.HttpRequestTokenTypeSets;

import org.jetbrains.annotations.NotNull;

public class HttpRequestParserDefinition implements ParserDefinition {

  /**
   * One shared root element type for every HTTP request file tree, bound to the HTTP request
   * language and returned by getFileNodeType.
   */
  public static final IFileElementType HTTP_REQUEST_FILE_TYPE = new IFileElementType("HTTP_REQUEST_FILE_TYPE", HttpRequestLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new HttpRequestFileLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new HttpRequestFileParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return HTTP_REQUEST_FILE_TYPE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return HttpRequestTokenTypeSets.WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    // Tokens in this set count as comments, so the parser skips them as it does whitespace.
    return HttpRequestTokenTypeSets.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    // No token type is marked as a string literal.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    // Doc-comment nodes, recognised by their HttpDocElementType, get their PSI from the
    // doc-comment factory, and every other node goes to the main request element factory.
    if (type instanceof HttpDocElementType) {
      return HttpDocCommentElementTypes.Factory.createElement(node);
    }
    return HttpRequestElementTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new HttpRequestPsiFile(viewProvider);
  }

  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY for every token pair means no adjacent tokens are forced to have a space between them or
    // forbidden from having one.
    return SpaceRequirements.MAY;
  }
}
