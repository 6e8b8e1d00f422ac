// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.selradex.template.psi.GoTemplateFile;

/** Makes the Go template files and their trees: one statement list of text, comments and actions. */
public class GoTemplateParserDefinition implements ParserDefinition {
  /**
   * Ties the template language to its lexer, parser, file class and element factory; the white
   * space and comment tokens named here are the ones the parser steps over.
   */
  public static final IFileElementType FILE = new IFileElementType("Go template file", GoTemplateLanguage.INSTANCE);

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public com.intellij.lexer.Lexer createLexer(com.intellij.openapi.project.Project project) {
    return new GoTemplateLexer();
  }

  @Override
  public PsiParser createParser(com.intellij.openapi.project.Project project) {
    return new GoTemplateParser();
  }

  @Override
  public com.intellij.psi.tree.TokenSet getWhitespaceTokens() {
    return com.intellij.psi.tree.TokenSet.create(com.intellij.psi.TokenType.WHITE_SPACE);
  }

  @Override
  public com.intellij.psi.tree.TokenSet getCommentTokens() {
    return com.intellij.psi.tree.TokenSet.create(GoTemplateTypes.COMMENT);
  }

  @Override
  public com.intellij.psi.PsiElement createElement(com.intellij.lang.ASTNode node) {
    return GoTemplateTypes.Factory.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new GoTemplateFile(viewProvider);
  }
}
