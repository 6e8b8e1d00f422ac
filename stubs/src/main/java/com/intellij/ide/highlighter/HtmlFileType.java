// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

public class HtmlFileType implements com.intellij.openapi.fileTypes.FileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();

  @Override
  public String getName() {
    return "HTML";
  }

  @Override
  public com.intellij.lang.Language getLanguage() {
    return com.intellij.lang.html.HTMLLanguage.INSTANCE;
  }

  @Override
  public String getDefaultExtension() {
    return "html";
  }
}
