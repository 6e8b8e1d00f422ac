// Stand-in for the host platform: only what the parts call.
package com.intellij.util.execution;

import java.util.ArrayList;
import java.util.List;

public class ParametersListUtil {
  /** Splits a command line into parameters at unquoted white space; double quotes group and are dropped, \" is a quote. */
  public static List<String> parse(String parameterString) {
    List<String> result = new ArrayList<>();
    if (parameterString == null) return result;
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean has = false;
    for (int i = 0; i < parameterString.length(); i++) {
      char c = parameterString.charAt(i);
      if (c == '\\' && i + 1 < parameterString.length() && parameterString.charAt(i + 1) == '"') {
        current.append('"');
        has = true;
        i++;
      }
      else if (c == '"') {
        inQuotes = !inQuotes;
        has = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (has) result.add(current.toString());
        current.setLength(0);
        has = false;
      }
      else {
        current.append(c);
        has = true;
      }
    }
    if (has) result.add(current.toString());
    return result;
  }

  public static List<String> parse(String parameterString, boolean keepQuotes) {
    return parse(parameterString, keepQuotes, false);
  }

  public static String join(List<String> parameters) {
    List<String> quoted = new ArrayList<>();
    // Quoting happens only when a parameter contains a space, and quotes inside it are not
    // escaped; the platform's join also quotes on other whitespace and escapes inner quotes.
    for (String p : parameters) quoted.add(p.contains(" ") ? "\"" + p + "\"" : p);
    return String.join(" ", quoted);
  }

  public static String[] parseToArray(String parameterString) {
    return parse(parameterString).toArray(new String[0]);
  }

  /** Splits as above; single quotes group too where asked, and quotes are kept where asked. */
  public static List<String> parse(String parameterString, boolean keepQuotes, boolean supportSingleQuotes) {
    List<String> result = new ArrayList<>();
    if (parameterString == null) return result;
    StringBuilder current = new StringBuilder();
    char quote = 0;
    boolean has = false;
    for (int i = 0; i < parameterString.length(); i++) {
      char c = parameterString.charAt(i);
      // This form does not treat a backslash before a quote as an escaped quote, unlike
      // parse(String) here and the platform's parser, where parse(String) is parse(string, false).
      if (quote == 0 && (c == '"' || supportSingleQuotes && c == '\'')) {
        quote = c;
        has = true;
        if (keepQuotes) current.append(c);
      }
      else if (quote != 0 && c == quote) {
        quote = 0;
        if (keepQuotes) current.append(c);
      }
      else if (Character.isWhitespace(c) && quote == 0) {
        if (has) result.add(current.toString());
        current.setLength(0);
        has = false;
      }
      else {
        current.append(c);
        has = true;
      }
    }
    if (has) result.add(current.toString());
    return result;
  }
}
