/*
 * Defines JSP as a template language based on XML. The constructor registers a syntax highlighter
 * factory for JSP. Highlighting lexes with JspHighlightingLexer and picks colors in this order:
 * JSP comments, scripting delimiters, directive delimiters, EL tokens delegated to the EL
 * highlighter, then XML tokens layered over the action and directive background. A static block
 * registers the EL highlighter's token attributes with HtmlFileHighlighter once, when the class is
 * initialized.
 */
package com.intellij.lang.jsp;

import com.intellij.ide.highlighter.HtmlFileHighlighter;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.JspHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.XmlHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.jsp.el.ELHighlighter;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.jsp.el.IELElementType;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class NewJspLanguage extends XMLLanguage implements TemplateLanguage {
  /**
   * The constructor is public, and each construction registers one more explicit highlighter
   * factory for the instance being built.
   */
  public static final NewJspLanguage INSTANCE = new NewJspLanguage();

  public static NewJspLanguage getInstance() {
    return INSTANCE;
  }

  public NewJspLanguage() {
    // The language is based on XML and registered with the ID "JSP" and MIME type "text/jsp".
    super(XMLLanguage.INSTANCE, "JSP", "text/jsp");

    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SyntaxHighlighterFactory() {
      @NotNull
      @Override
      public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
        // A new highlighter is built on each request. It captures project and virtualFile for the
        // nested EL and XML lookups.
        return new SyntaxHighlighterBase() {
          @NotNull
          @Override
          public Lexer getHighlightingLexer() {
            return new JspHighlightingLexer();
          }

          @Override
          @NotNull
          public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
            // JSP comments get only the comment key, without any background.
            if (tokenType == JspTokenType.JSP_COMMENT) {
              return new TextAttributesKey[]{JspHighlighterColors.JSP_COMMENT};
            }
            else if (tokenType == JspTokenType.JSP_DECLARATION_START ||
                     tokenType == JspTokenType.JSP_DECLARATION_END ||
                     tokenType == JspTokenType.JSP_SCRIPTLET_START ||
                     tokenType == JspTokenType.JSP_SCRIPTLET_END ||
                     tokenType == JspTokenType.JSP_EXPRESSION_START ||
                     tokenType == JspTokenType.JSP_EXPRESSION_END) {
              // For example, a scriptlet start token gets the delimiter marker plus the scripting
              // background. Directive delimiters below use the action and directive background
              // instead.
              return pack(JspHighlighterColors.JSP_DIRECTIVE_STAT_END_MARKER, JspHighlighterColors.JSP_SCRIPTING_BACKGROUND);
            }
            else if (tokenType == JspTokenType.JSP_DIRECTIVE_START ||
                     tokenType == JspTokenType.JSP_DIRECTIVE_END) {
              return pack(JspHighlighterColors.JSP_DIRECTIVE_STAT_END_MARKER, JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_BACKGROUND);
            }
            else if (tokenType instanceof IELElementType) {
              // EL tokens are returned exactly as the EL highlighter colors them, with no JSP
              // background added.
              SyntaxHighlighter elHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(ELLanguage.INSTANCE, project, virtualFile);
              return elHighlighter.getTokenHighlights(tokenType);
            }

            TextAttributesKey[] xmlAttr;
            if (tokenType == XmlTokenType.XML_NAME) {
              xmlAttr = new TextAttributesKey[]{JspHighlighterColors.JSP_ATTRIBUTE_NAME};
            }
            else  if (tokenType == XmlTokenType.XML_TAG_NAME) {
              xmlAttr = new TextAttributesKey[]{JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME};
            }
            else if (tokenType == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
              xmlAttr = new TextAttributesKey[]{JspHighlighterColors.JSP_ATTRIBUTE_VALUE};
            }
            else {
              SyntaxHighlighter xmlHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(XMLLanguage.INSTANCE, project, virtualFile);
              // The XML highlighter's array is adjusted in place before the background is added.
              xmlAttr = xmlHighlighter.getTokenHighlights(tokenType);
              // Plain XML tag coloring is replaced by the JSP action/directive background
              for (int i = 0; i < xmlAttr.length; i++) {
                TextAttributesKey key = xmlAttr[i];
                // For example, a token that XML colors with XML_TAG ends up as
                // JSP_ACTION_AND_DIRECTIVE_BACKGROUND. pack then adds the same background again in
                // front of it.
                if (key == XmlHighlighterColors.XML_TAG) {
                  xmlAttr[i] = JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_BACKGROUND;
                }
              }
            }


            // The background goes first and the XML-derived keys follow. For example, XML_TAG_NAME
            // yields the background followed by JSP_ACTION_AND_DIRECTIVE_NAME.
            return pack(JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_BACKGROUND, xmlAttr);
          }
        };
      }
    });
  }

  static {
    // The cast requires the EL highlighter factory to return an ELHighlighter when asked with a
    // null project and null file.
    final ELHighlighter elHighlighter = (ELHighlighter)SyntaxHighlighterFactory.getSyntaxHighlighter(ELLanguage.INSTANCE, null, null);
    // The EL highlighter's two key collections are handed to HtmlFileHighlighter, so embedded EL
    // tokens get EL colors in HTML highlighting.
    HtmlFileHighlighter.registerEmbeddedTokenAttributes(elHighlighter.getKeys1(), elHighlighter.getKeys2());
  }
}
