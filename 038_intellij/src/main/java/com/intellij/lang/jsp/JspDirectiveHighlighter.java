/*
 * Colors the tokens of JSP directives: a directive lexer splits the text into XML-style tokens,
 * and getTokenHighlights gives tag names the directive-name color, names the attribute-name color
 * and attribute value tokens the attribute-value color.
 */
package com.intellij.lang.jsp;

import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer._JspDirectiveLexer;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class JspDirectiveHighlighter extends SyntaxHighlighterBase{
  @NotNull
  public Lexer getHighlightingLexer() {
    // A new lexer is made for each call, so no lexer state is shared between highlighting passes.
    return new FlexAdapter(new _JspDirectiveLexer(true));
  }

  @NotNull
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    if (tokenType == XmlTokenType.XML_NAME) {
      return pack(JspHighlighterColors.JSP_ATTRIBUTE_NAME);
    }
    else if (tokenType == XmlTokenType.XML_TAG_NAME) {
      return pack(JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME);
    }
    else if (tokenType == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
      return pack(JspHighlighterColors.JSP_ATTRIBUTE_VALUE);
    }
    // Every other token type gets pack(null), so no color key of its own applies to it.
    return pack(null);
  }
}
