// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.html;

public class HTMLLanguage extends com.intellij.lang.xml.XMLLanguage {
  public static final HTMLLanguage INSTANCE = new HTMLLanguage();

  protected HTMLLanguage() {
    super(com.intellij.lang.xml.XMLLanguage.INSTANCE, "HTML");
  }
}
