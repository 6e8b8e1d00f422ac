// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class PrefixMatcher {

  public boolean prefixMatches(java.lang.String p0) {
    return false;
  }
}
