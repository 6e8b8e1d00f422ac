// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.java;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.JavaLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.TokenSet;

/** Java's lexer and token sets; a Java file's node type parses the file's content itself, so there is no parser here. */
public class JavaParserDefinition implements ParserDefinition {
  @Override
  public Lexer createLexer(Project project) {
    return new JavaLexer(LanguageLevel.HIGHEST);
  }

  public static Lexer createLexer(LanguageLevel level) {
    return new JavaLexer(level);
  }

  @Override
  public PsiParser createParser(Project project) {
    return null;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(JavaTokenType.WHITE_SPACE);
  }

  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(JavaTokenType.END_OF_LINE_COMMENT, JavaTokenType.C_STYLE_COMMENT, JavaDocElementType.DOC_COMMENT);
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(JavaTokenType.STRING_LITERAL, JavaTokenType.TEXT_BLOCK_LITERAL);
  }
}
