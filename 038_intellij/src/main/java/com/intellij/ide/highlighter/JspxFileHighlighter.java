/*
 * Supplies syntax highlighting for JSPX documents by pairing a JSPX lexer with two shared delegate
 * highlighters. JSP whitespace and any token the Java-in-JSP highlighter claims get Java colors
 * over a scripting background. Every other token falls through to the XML highlighter.
 */
package com.intellij.ide.highlighter;

import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lexer.JspxHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class JspxFileHighlighter extends SyntaxHighlighterBase {
  /**
   * Created once at class load and shared by all instances; its isMine check decides which tokens
   * are treated as embedded Java.
   */
  private static final JavaInJspHighlighter ourJavaHighlighter = JspWithOtherWorldIntegrationService.getInstance().createJavaHighlighter(null,
                                                                                                                                         null);
  private static final SyntaxHighlighter ourXmlHighlighter = new XmlFileHighlighter();
  
  static {
    // The cast requires the EL language's registered highlighter to be an ELHighlighter, or class
    // loading fails here.
    final ELHighlighter elHighlighter = (ELHighlighter)SyntaxHighlighterFactory.getSyntaxHighlighter(ELLanguage.INSTANCE, null, null);
    // Runs once at class load, before any lookup, so EL tokens embedded in XML already have their
    // attribute keys when the XML highlighter handles them.
    XmlFileHighlighter.registerEmbeddedTokenAttributes(elHighlighter.getKeys1(), elHighlighter.getKeys2());
  }


  @Override
  @NotNull
  public Lexer getHighlightingLexer() {
    return new JspxHighlightingLexer();
  }

  @Override
  @NotNull
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // JSP whitespace takes the scripting branch too, so the background covers the gaps between
    // Java tokens.
    if (tokenType == JspTokenType.JSP_WHITE_SPACE || ourJavaHighlighter.isMine(tokenType)) {
      // pack builds one array with the background key first and the Java keys after it.
      return pack(JspHighlighterColors.JSP_SCRIPTING_BACKGROUND, ourJavaHighlighter.getTokenHighlights(tokenType));
    }
    return ourXmlHighlighter.getTokenHighlights(tokenType);
  }

}
