// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

public class XmlStringUtil {
  public static String wrapInHtml(CharSequence text) {
    return "<html>" + text + "</html>";
  }

  /** The text inside the html and body tags. */
  public static String stripHtml(String text) {
    return text.replaceAll("(?i)</?(html|body)>", "");
  }

  public static String escapeString(String text) {
    return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
