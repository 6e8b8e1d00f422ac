// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

public class HtmlFileType implements com.intellij.openapi.fileTypes.FileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();
}
