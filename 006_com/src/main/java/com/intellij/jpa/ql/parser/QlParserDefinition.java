/*
 * Plugs the QL dialects into the IDE's parsing infrastructure by supplying the lexer, parser,
 * token classes, PSI element factory and file root for JPQL. The nested subclasses reuse all of
 * this and swap only the file element type and language for EJBQL, HQL and EQL. Because the lexer
 * is built from getFileNodeType(), overriding that one method also switches the lexer's dialect.
 * createFile is overridden alongside it so that the file's language matches its root type.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class QlParserDefinition implements ParserDefinition {
  /**
   * There is one file root type per dialect, and each is bound to its own language instance, so
   * trees of different dialects are kept apart.
   */
  public static final IFileElementType EJBQL_FILE_ELEMENT_TYPE = new IFileElementType("EJBQL_FILE", JpqlLanguage.EJBQL);
  public static final IFileElementType HQL_FILE_ELEMENT_TYPE = new IFileElementType("HQL_FILE", JpqlLanguage.HQL);
  public static final IFileElementType JPQL_FILE_ELEMENT_TYPE = new IFileElementType("JPQL_FILE", JpqlLanguage.JPQL);
  public static final IFileElementType EQL_FILE_ELEMENT_TYPE = new IFileElementType("EQL_FILE", JpqlLanguage.EQL);

  public static final TokenSet WS = TokenSet.create(TokenType.WHITE_SPACE);
  /**
   * Boolean keywords are grouped with strings and numbers, so the platform treats true and false
   * as literal tokens as well.
   */
  public static final TokenSet LITERALS = TokenSet.create(QlTypes.QL_STRING, QlTypes.QL_NUMBER, QlTypes.QL_TRUE, QlTypes.QL_FALSE);

  @NotNull
  public Lexer createLexer(Project project) {
    // Takes the language from getFileNodeType() rather than naming one, so each subclass gets a
    // lexer for its own dialect.
    return new QlLexer(getFileNodeType().getLanguage());
  }

  public PsiParser createParser(Project project) {
    // Outside unit-test mode the generated parser is used unchanged; in unit-test mode an
    // anonymous subclass sends root parsing straight to statement_list.
    boolean preprocess = !ApplicationManager.getApplication().isUnitTestMode();
    return preprocess ? new QlGeneratedParser() : new QlGeneratedParser() {
      protected boolean parse_root_(IElementType root_, PsiBuilder builder_, int level_) {
        return statement_list(builder_, level_);
      }
    };
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return WS;
  }

  @NotNull
  public TokenSet getCommentTokens() {
    // No token type is treated as a comment.
    return TokenSet.EMPTY;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return LITERALS;
  }

  @NotNull
  public PsiElement createElement(ASTNode astNode) {
    return QlTypes.Factory.createElement(astNode);
  }

  public ParserDefinition.SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode astNode, ASTNode astNode1) {
    // A space is allowed but never required between any pair of tokens.
    return ParserDefinition.SpaceRequirements.MAY;
  }

  public IFileElementType getFileNodeType() {
    return JPQL_FILE_ELEMENT_TYPE;
  }

  public PsiFile createFile(FileViewProvider fileViewProvider) {
    return new QlFileImpl(fileViewProvider, JpqlLanguage.JPQL);
  }


  public static class Ejbql extends QlParserDefinition {

    public IFileElementType getFileNodeType() {
      return EJBQL_FILE_ELEMENT_TYPE;
    }

    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.EJBQL);
    }
  }

  public static class Hql extends QlParserDefinition {
    public IFileElementType getFileNodeType() {
      return HQL_FILE_ELEMENT_TYPE;
    }

    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.HQL);
    }
  }

  public static class Eql extends QlParserDefinition {

    public IFileElementType getFileNodeType() {
      return EQL_FILE_ELEMENT_TYPE;
    }

    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new QlFileImpl(fileViewProvider, JpqlLanguage.EQL);
    }
  }
}
