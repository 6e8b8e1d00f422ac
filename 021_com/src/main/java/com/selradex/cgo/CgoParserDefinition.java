/*
 * Parses cgo text into a flat tree. The lexer comes from CgoSyntaxHighlighterFactory, and the
 * parser puts every token under one root node. Each node becomes a generic PSI wrapper. Since no
 * whitespace, comment or string-literal tokens are declared, the platform handles every token the
 * same way.
 */
package com.selradex.cgo;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class CgoParserDefinition implements ParserDefinition {
  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // The lexer is whatever the highlighter factory picks, either a custom "C++" syntax table or
    // plain text. Null is passed for the file because the factory's choice does not use it.
    return new CgoSyntaxHighlighterFactory().getSyntaxHighlighter(project, null).getHighlightingLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // Builds no structure: a marker opened before the first token is closed with the root type
    // after the last. The result is one node spanning the whole text, and empty input gives an
    // empty root.
    return (root, builder) -> {
      PsiBuilder.Marker mark = builder.mark();
      while (!builder.eof()) {
        builder.advanceLexer();
      }
      mark.done(root);
      return builder.getTreeBuilt();
    };
  }

  /**
   * The file node type is tied to the language instance registered for the CgoLanguage class,
   * which is CgoLanguage.INSTANCE.
   */
  public static final IFileElementType FILE = new IFileElementType(Language.findInstance(CgoLanguage.class));

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    // Because this set is empty, whitespace produced by the borrowed lexer is kept as ordinary
    // tokens inside the root node.
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // The PSI file uses CgoLanguage and reports CgoFileType explicitly, so both agree with the
    // parser's file node type.
    return new PsiFileBase(viewProvider, CgoLanguage.INSTANCE) {
      @NotNull
      @Override
      public FileType getFileType() {
        return CgoFileType.INSTANCE;
      }

      @Override
      public String toString() {
        return "GCO File";
      }
    };
  }
}
