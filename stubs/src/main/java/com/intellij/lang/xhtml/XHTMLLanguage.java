// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xhtml;

public class XHTMLLanguage extends com.intellij.lang.xml.XMLLanguage {
  public static final XHTMLLanguage INSTANCE = new XHTMLLanguage();

  protected XHTMLLanguage() {
    super(com.intellij.lang.xml.XMLLanguage.INSTANCE, "XHTML");
  }
}
