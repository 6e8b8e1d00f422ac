// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.css;

public class CSSLanguage extends com.intellij.lang.Language {

  public static final CSSLanguage INSTANCE = new CSSLanguage();

  protected CSSLanguage() {
    super("CSS");
  }
}
