/*
 * Tells the platform how to lex, parse and build PSI for Thymeleaf expressions. The base
 * definition serves the base language. Four nested subclasses reuse its lexer, parser, token sets
 * and element factory, and override only the file node type and the PSI file, so every dialect
 * shares one grammar. Each subclass's file carries its own language, and
 * ThymeleafParserUtil.isDialectExpression reads that language to allow dialect-only rules.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.thymeleaf.lang.lexer.ThymeleafLexer;
import com.intellij.thymeleaf.lang.lexer.ThymeleafTokenTypeSets;
import com.intellij.thymeleaf.lang.lexer.ThymesElementTypes;
import com.intellij.thymeleaf.lang.parser.ThymesParser;

import org.jetbrains.annotations.NotNull;

public class ThymeleafParserDefinition implements ParserDefinition {

  /**
   * There is one file element type per language, and each is tied to its language constant, so the
   * root node records which dialect the text was parsed as.
   */
  public static final IFileElementType THYMES_EXPRESSIONS_TYPE = new IFileElementType("THYMES_EXPRESSIONS_FILE", ThymeleafLanguage.EXPRESSIONS);
  public static final IFileElementType THYMES_EACH_EXPRESSIONS_TYPE = new IFileElementType("THYMES_EACH_FILE", ThymeleafLanguage.EACH_EXPRESSIONS);
  public static final IFileElementType THYMES_URL_EXPRESSIONS_TYPE = new IFileElementType("THYMES_URL_FILE", ThymeleafLanguage.URL_EXPRESSIONS);
  public static final IFileElementType THYMES_SPRING_SECURITY_TYPE = new IFileElementType("THYMES_SPRING_SECURITY_TYPE", ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
  public static final IFileElementType THYMES_TEMPLATES_EXPRESSIONS_TYPE = new IFileElementType("THYMES_TEMPLATES_EXPRESSIONS_TYPE", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    // A new lexer is created on every call, and the dialect subclasses use this same lexer and the
    // parser below.
    return new ThymeleafLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new ThymesParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return THYMES_EXPRESSIONS_TYPE;
  }

  @Override
  public @NotNull TokenSet getWhitespaceTokens() {
    return ThymeleafTokenTypeSets.WHITESPACES;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    // Expressions declare no comment tokens and no string literal elements.
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    // Mapping AST nodes to PSI is left entirely to the generated element types factory.
    return ThymesElementTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // Unlike the subclasses, the base file does not override getFileType here.
    return new ThymeleafPsiFile(viewProvider, ThymeleafLanguage.EXPRESSIONS);
  }

  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // Tokens may touch or may be separated by spaces, so no whitespace ever has to be inserted
    // between them.
    return SpaceRequirements.MAY;
  }

  /**
   * Iteration expressions: both the file element type and the PSI file carry EACH_EXPRESSIONS,
   * which isDialectExpression checks for the dialect name "each".
   */
  public static class ITERATE_EXPRESSIONS extends ThymeleafParserDefinition {

    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_EACH_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      // The anonymous subclass fixes the file type to the variant's constant, on top of the
      // language passed in.
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.EACH_EXPRESSIONS) {
        @Override
        public @NotNull FileType getFileType() {
          return ThymeleafExpressionsFileType.EACH_EXPRESSIONS;
        }
      };
    }

  }

  /**
   * URL expressions follow the same pattern, tied to URL_EXPRESSIONS and to the "url" dialect
   * check.
   */
  public static class URL_EXPRESSIONS extends ThymeleafParserDefinition {

    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_URL_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.URL_EXPRESSIONS) {
        @Override
        public @NotNull FileType getFileType() {
          return ThymeleafExpressionsFileType.URL_EXPRESSIONS;
        }
      };
    }

  }

  /**
   * Spring Security expressions follow the same pattern, tied to SPRING_SECURITY_EXPRESSIONS and
   * to the "spring_security" dialect check.
   */
  public static class SPRING_SECURITY_EXPRESSIONS extends ThymeleafParserDefinition {

    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_SPRING_SECURITY_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS) {
        @Override
        public @NotNull FileType getFileType() {
          return ThymeleafExpressionsFileType.SPRING_SECURITY_EXPRESSIONS;
        }
      };
    }

  }

  /**
   * Template expressions follow the same pattern, tied to TEMPLATES_EXPRESSIONS and to the
   * "templates" dialect check.
   */
  public static class TEMPLATES_EXPRESSIONS extends ThymeleafParserDefinition {

    @Override
    public IFileElementType getFileNodeType() {
      return THYMES_TEMPLATES_EXPRESSIONS_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
      return new ThymeleafPsiFile(fileViewProvider, ThymeleafLanguage.TEMPLATES_EXPRESSIONS) {
        @Override
        public @NotNull FileType getFileType() {
          return ThymeleafExpressionsFileType.TEMPLATES_EXPRESSIONS;
        }
      };
    }

  }

}
