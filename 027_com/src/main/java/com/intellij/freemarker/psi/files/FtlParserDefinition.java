package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlCompositeElementType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlParser;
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

import org.jetbrains.annotations.NotNull;

/**
 * The FreeMarker language's parser definition: the lexer and Pratt parser build a template's tree, whose composite
 * nodes make their own code-model elements. Both directive styles share it (the lexer settles the style), and so do
 * the language's dialects, whose base language is FTL.
 */
public class FtlParserDefinition implements ParserDefinition {
  private static final TokenSet WHITE_SPACES = TokenSet.create(FtlElementTypes.WHITE_SPACE);
  private static final TokenSet COMMENTS = TokenSet.create(FtlElementTypes.COMMENT_TEXT);
  private static final TokenSet STRINGS = TokenSet.create(FtlElementTypes.STRING_TEXT);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return FtlLexer.createLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new FtlParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FtlFileElementTypes.FTL_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return STRINGS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return ((FtlCompositeElementType)node.getElementType()).createPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new FtlFile(viewProvider);
  }
}
