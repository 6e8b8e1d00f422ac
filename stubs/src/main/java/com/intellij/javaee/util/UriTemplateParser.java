// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.util;

import java.util.ArrayList;
import java.util.List;

/** Reads a URI template: the names of its "{name}" and "{name: regex}" variables, in order. */
public class UriTemplateParser {
  private final List<String> myNames = new ArrayList<>();

  /** Throws IllegalArgumentException for an unbalanced brace or a variable with no name. */
  public UriTemplateParser(String template) {
    int i = 0;
    while (i < template.length()) {
      char c = template.charAt(i);
      if (c == '}') throw new IllegalArgumentException("Unexpected '}' at " + i + " in " + template);
      if (c != '{') {
        i++;
        continue;
      }
      int depth = 1;
      int j = i + 1;
      while (j < template.length() && depth > 0) {
        char d = template.charAt(j++);
        if (d == '{') depth++;
        else if (d == '}') depth--;
      }
      if (depth != 0) throw new IllegalArgumentException("Unclosed '{' at " + i + " in " + template);
      String body = template.substring(i + 1, j - 1);
      int colon = body.indexOf(':');
      String name = (colon < 0 ? body : body.substring(0, colon)).trim();
      if (name.isEmpty()) throw new IllegalArgumentException("A variable with no name at " + i + " in " + template);
      myNames.add(name);
      i = j;
    }
  }

  public List<String> getNames() {
    return myNames;
  }
}
