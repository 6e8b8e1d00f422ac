/*
 * Describes JSPX parsing mostly by delegating to the parser definition registered for XML.
 * Whitespace tokens, comment tokens and the parser itself come from that definition, while the
 * lexer is a JspxLexer and the file node is JSPX_FILE. PSI files are created by the JSP
 * integration service from a JSPX view provider. Token spacing follows XML rules, applied with the
 * JSPX lexer.
 */
package com.intellij.lang.jspx;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lang.xml.XMLParserDefinition;
import com.intellij.lexer.JspxLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class JSPXParserDefinition implements ParserDefinition {
  public static final IFileElementType JSPX_FILE = new IFileElementType("JSPX_FILE", JSPXLanguage.INSTANCE);

  @NotNull
  public Lexer createLexer(final Project project) {
    return new JspxLexer();
  }

  public IFileElementType getFileNodeType() {
    return JSPX_FILE;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    // The XML definition is looked up again on every call rather than stored, so whatever
    // definition is currently registered for XML answers.
    return LanguageParserDefinitions.INSTANCE.forLanguage(Language.findInstance(XMLLanguage.class)).getWhitespaceTokens();
  }

  @NotNull
  public TokenSet getCommentTokens() {
    return LanguageParserDefinitions.INSTANCE.forLanguage(Language.findInstance(XMLLanguage.class)).getCommentTokens();
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    // No token kind is treated as a string literal.
    return TokenSet.EMPTY;
  }

  @NotNull
  public PsiParser createParser(final Project project) {
    return LanguageParserDefinitions.INSTANCE.forLanguage(Language.findInstance(XMLLanguage.class)).createParser(project);
  }

  public PsiFile createFile(final FileViewProvider viewProvider) {
    // The cast needs a JspxFileViewProvider; any other provider type fails with
    // ClassCastException.
    return JspWithOtherWorldIntegrationService.getInstance().createJspFile((JspxFileViewProvider)viewProvider);
  }

  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // A new lexer is created on each call, and the project is reached through the left node's PSI.
    Lexer lexer = createLexer(left.getPsi().getProject());
    // Whether the two tokens may touch is decided by the XML rule, using the JSPX lexer and a
    // starting state of 0.
    return XMLParserDefinition.canStickTokensTogetherByLexerInXml(left, right, lexer, 0);
  }

  @NotNull
  public PsiElement createElement(final ASTNode node) {
    // Every call throws and names the node, so this definition never builds PSI elements from
    // nodes.
    throw new IllegalArgumentException("Unknown element: " + node);
  }

}
