// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class NameUtil {
  public static MatcherBuilder buildMatcher(String pattern) {
    return new MatcherBuilder();
  }

  public static class MatcherBuilder {
    public MatcherBuilder withSeparators(String separators) {
      return this;
    }

    public MinusculeMatcher build() {
      return new MinusculeMatcher();
    }
  }
}
