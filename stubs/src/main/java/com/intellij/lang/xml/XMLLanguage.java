// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xml;

public class XMLLanguage extends com.intellij.lang.Language {

  public static final XMLLanguage INSTANCE = new XMLLanguage();

  protected XMLLanguage() {
    super("XML");
  }

  protected XMLLanguage(com.intellij.lang.Language baseLanguage, String name, String... mime) {
    super(baseLanguage, name, mime);
  }
}
