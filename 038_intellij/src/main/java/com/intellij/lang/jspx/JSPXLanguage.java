/*
 * Declares JSPX as an XML language based on XHTML, with the MIME type text/jspx, and marks it as a
 * template language. The constructor also registers the syntax highlighter for this language.
 */
package com.intellij.lang.jspx;

import com.intellij.ide.highlighter.JspxFileHighlighter;
import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.templateLanguages.TemplateLanguage;

import org.jetbrains.annotations.NotNull;

public class JSPXLanguage extends XMLLanguage implements TemplateLanguage {
  public static final JSPXLanguage INSTANCE = new JSPXLanguage();

  public JSPXLanguage() {
    super(XHTMLLanguage.INSTANCE,  "JSPX", "text/jspx");
    // The registration happens in the constructor, so each new JSPXLanguage instance adds its own
    // explicit extension; the factory creates a JspxFileHighlighter only when one is first
    // requested.
    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SingleLazyInstanceSyntaxHighlighterFactory() {
      @NotNull
      protected SyntaxHighlighter createHighlighter() {
        return new JspxFileHighlighter();
      }
    });
  }
}
