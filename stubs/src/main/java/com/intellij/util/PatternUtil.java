// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Patterns of file-name masks. */
public class PatternUtil {
  /** The pattern of a mask: '*' any text, '?' one character, the rest as it is. */
  public static java.util.regex.Pattern fromMask(String mask) {
    StringBuilder regex = new StringBuilder();
    for (char c : mask.toCharArray()) {
      regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    return java.util.regex.Pattern.compile(regex.toString());
  }
}
