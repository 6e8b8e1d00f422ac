// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.util.text.Matcher;

public class MinusculeMatcher implements Matcher {
  public int matchingDegree(String name) {
    return Integer.MIN_VALUE;
  }

  public String getPattern() {
    return "";
  }

  /** The ranges of the name that the pattern matches, or null where it does not match. */
  public com.intellij.util.containers.FList<com.intellij.openapi.util.TextRange> matchingFragments(String name) {
    return null;
  }
}
