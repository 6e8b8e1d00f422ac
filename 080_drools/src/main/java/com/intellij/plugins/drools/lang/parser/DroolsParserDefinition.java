/*
 * Connects the Drools lexer, parser and element classes to the platform's parsing pipeline. Each
 * call makes a fresh lexer or parser, and the token sets tell the tree builder which tokens are
 * whitespace, comments and string literals. createElement looks node types up in
 * DroolsElementTypes.ELEMENTS and falls back to a generic element.
 */
package com.intellij.plugins.drools.lang.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.drools.DroolsLanguage;
import com.intellij.plugins.drools.lang.lexer.DroolsLexer;
import com.intellij.plugins.drools.lang.lexer.DroolsTokenTypes;
import com.intellij.plugins.drools.lang.psi.DroolsElementTypes;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.Function;

/** The Drools language's parser definition. */
public class DroolsParserDefinition implements ParserDefinition {
  /**
   * The root node type; DroolsParser.parse gets it as its root argument and closes the whole-file
   * marker with it.
   */
  public static final IFileElementType FILE = new IFileElementType("DROOLS_FILE", DroolsLanguage.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public Lexer createLexer(Project project) {
    // A new lexer per call, because DroolsLexer keeps its position in instance fields.
    return new DroolsLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // A new parser per call, because DroolsParser keeps the builder in a field.
    return new DroolsParser();
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(TokenType.WHITE_SPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    return DroolsTokenTypes.COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(DroolsTokenTypes.STRING);
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    Function<ASTNode, PsiElement> element = DroolsElementTypes.ELEMENTS.get(node.getElementType());
    // Node types with no entry get a plain ASTWrapperPsiElement, so every node still gets an
    // element.
    return element != null ? element.apply(node) : new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new PsiFileBase(viewProvider, DroolsLanguage.INSTANCE) {
      @Override
      public FileType getFileType() {
        // Reports the file type held by the view provider, so this file class names none of its
        // own.
        return getViewProvider().getFileType();
      }
    };
  }
}
