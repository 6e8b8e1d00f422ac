// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.css;

public class CSSLanguage {

  public static final CSSLanguage INSTANCE = new CSSLanguage();
}
