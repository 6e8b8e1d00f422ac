// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

/** Names split into their words. */
public class NameUtilCore {
  /** The words of a name: runs of letters split where a capital starts a word, runs of digits, and other characters. */
  public static String[] splitNameIntoWords(String name) {
    java.util.List<String> words = new java.util.ArrayList<>();
    int start = 0;
    for (int i = 1; i <= name.length(); i++) {
      if (i == name.length() || isWordStart(name, i)) {
        words.add(name.substring(start, i));
        start = i;
      }
    }
    return words.toArray(new String[0]);
  }

  private static boolean isWordStart(String name, int i) {
    char c = name.charAt(i), prev = name.charAt(i - 1);
    if (Character.isLetter(c) != Character.isLetter(prev) || Character.isDigit(c) != Character.isDigit(prev)) return true;
    if (!Character.isLetterOrDigit(c)) return true;
    if (Character.isUpperCase(c)) {
      // a capital after a lower-case letter starts a word; in a run of capitals, the last one before a lower-case letter does
      return Character.isLowerCase(prev) || i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
    }
    return false;
  }
}
