// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

public class XHtmlFileType {

  public static final XHtmlFileType INSTANCE = new XHtmlFileType();
}
