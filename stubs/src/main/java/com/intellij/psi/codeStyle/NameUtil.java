// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class NameUtil {
  public static MatcherBuilder buildMatcher(String pattern) {
    return new MatcherBuilder();
  }

  public enum MatchingCaseSensitivity { NONE }

  public static MinusculeMatcher buildMatcher(String pattern, MatchingCaseSensitivity options) {
    return new MinusculeMatcher();
  }

  public static class MatcherBuilder {
    public MatcherBuilder withSeparators(String separators) {
      return this;
    }

    public MinusculeMatcher build() {
      return new MinusculeMatcher();
    }
  }

  /** The words of a camel-case name, lower case: "fooBarBaz" gives foo, bar, baz. */
  public static java.util.List<String> nameToWordsLowerCase(String name) {
    java.util.List<String> words = new java.util.ArrayList<>();
    for (String word : name.split("(?<=[a-z0-9])(?=[A-Z])|_")) {
      if (!word.isEmpty()) words.add(word.toLowerCase(java.util.Locale.ROOT));
    }
    return words;
  }

  /** The words of a camel-case name: "getFirstName" gives get, First, Name. */
  public static String[] nameToWords(String name) {
    return name.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])|_");
  }
}
