// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xml;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;

public class XMLParserDefinition implements ParserDefinition {
  @Override
  public com.intellij.psi.tree.TokenSet getWhitespaceTokens() {
    return com.intellij.psi.tree.TokenSet.create(com.intellij.psi.xml.XmlTokenType.XML_REAL_WHITE_SPACE);
  }

  public static SpaceRequirements canStickTokensTogetherByLexerInXml(ASTNode left, ASTNode right, Lexer lexer, int state) {
    return SpaceRequirements.MAY;
  }
}
