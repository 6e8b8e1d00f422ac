// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public class CssFileType extends com.intellij.openapi.fileTypes.LanguageFileType {

  public static final CssFileType INSTANCE = new CssFileType();

  public com.intellij.lang.Language getLanguage() {
    return com.intellij.lang.css.CSSLanguage.INSTANCE;
  }
}
