// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

public class XmlTagUtilBase {
  /** The text with the characters that XML gives a meaning written as entities; with escapeWhiteSpace, spaces too. */
  public static String escapeString(String text, boolean escapeWhiteSpace) {
    if (text == null) return null;
    String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    return escapeWhiteSpace ? escaped.replace(" ", "&nbsp;") : escaped;
  }
}
