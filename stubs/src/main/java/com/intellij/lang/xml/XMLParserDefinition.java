// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;

/** The host's definition of XML files: the stand-in's plain XML lexer and parser make their tree. */
public class XMLParserDefinition implements ParserDefinition {
  @Override
  public com.intellij.psi.tree.TokenSet getWhitespaceTokens() {
    return com.intellij.psi.tree.TokenSet.create(com.intellij.psi.xml.XmlTokenType.XML_REAL_WHITE_SPACE);
  }

  @Override
  public com.intellij.psi.tree.IFileElementType getFileNodeType() {
    return com.intellij.psi.xml.XmlElementType.XML_FILE;
  }

  @Override
  public Lexer createLexer(com.intellij.openapi.project.Project project) {
    return new com.intellij.lexer.XmlLexer();
  }

  @Override
  public com.intellij.lang.PsiParser createParser(com.intellij.openapi.project.Project project) {
    return (root, builder) -> {
      com.intellij.lang.PsiBuilder.Marker file = builder.mark();
      new com.intellij.psi.impl.source.parsing.xml.XmlParsing(builder).parseDocument();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public com.intellij.psi.PsiFile createFile(com.intellij.psi.FileViewProvider viewProvider) {
    return new com.intellij.psi.impl.source.xml.XmlFileImpl(viewProvider);
  }

  /**
   * Always MAY here; the platform's version checks the tokens with the lexer first.
   */
  public static SpaceRequirements canStickTokensTogetherByLexerInXml(ASTNode left, ASTNode right, Lexer lexer, int state) {
    return SpaceRequirements.MAY;
  }
}
