// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters;

/** Reads values written in quotes. */
public class QuotedValueConverter {
  /** The text without the quotes around it, if it has a pair. */
  public static String unquote(String text) {
    if (text != null && text.length() >= 2) {
      final char first = text.charAt(0);
      if ((first == '"' || first == '\'') && text.charAt(text.length() - 1) == first) return text.substring(1, text.length() - 1);
    }
    return text;
  }

  /** Whether the text opens a quotation it does not close. */
  public static boolean quotationIsNotClosed(String text) {
    return text != null && !text.isEmpty() && (text.charAt(0) == '"' || text.charAt(0) == '\'')
           && (text.length() == 1 || text.charAt(text.length() - 1) != text.charAt(0));
  }
}
