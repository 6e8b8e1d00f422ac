// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

/** The XHTML file type: an HTML file type of its own. */
public class XHtmlFileType extends HtmlFileType {
  public static final XHtmlFileType INSTANCE = new XHtmlFileType();
}
