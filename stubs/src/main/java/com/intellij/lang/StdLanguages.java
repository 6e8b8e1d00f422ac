// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** The host's language instances; the JSP ones are the JSP support's, which register under these names. */
public class StdLanguages {
  public static final Language XML = com.intellij.lang.xml.XMLLanguage.INSTANCE;
  public static final Language HTML = com.intellij.lang.html.HTMLLanguage.INSTANCE;
  public static final Language XHTML = com.intellij.lang.xhtml.XHTMLLanguage.INSTANCE;
  public static final Language JAVA = new Language("JAVA") {
  };
  public static final Language JSP = new Language("JSP") {
  };
  public static final Language JSPX = new Language("JSPX") {
  };
}
