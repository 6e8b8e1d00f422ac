// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

/** The HTML code style: the elements kept inline (HTML's phrasing elements) and the text wrap. */
public class HtmlCodeStyleSettings extends com.intellij.psi.codeStyle.CustomCodeStyleSettings {
  public String HTML_INLINE_ELEMENTS = "a,abbr,acronym,b,basefont,bdo,big,br,cite,code,dfn,em,font,i,img,input,kbd,label,q,s,samp,select,small,span,strike,strong,sub,sup,textarea,tt,u,var";
  public int HTML_TEXT_WRAP = 1;
  public com.intellij.psi.codeStyle.CodeStyleSettings.QuoteStyle HTML_QUOTE_STYLE = com.intellij.psi.codeStyle.CodeStyleSettings.QuoteStyle.Double;
  public boolean HTML_ENFORCE_QUOTES = false;
}
